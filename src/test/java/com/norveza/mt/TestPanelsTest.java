/*
 * Drives TestPanels under Robolectric the way a user would. start builds the activity and polls
 * until the list has rows, touch sends a down, move and up across one row, and click presses a
 * view and runs the main-looper work it queued. Expected rows are built by reading the page files
 * in DIR with line, so the checks follow the files rather than fixed text. Tests share the
 * unpacked files and the saved preferences, so a test that deletes a page removes DIR afterwards.
 */
package com.norveza.mt;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;

/** The jobs of TestPanels, started under Robolectric as the app starts it. */
@RunWith(RobolectricTestRunner.class)
public class TestPanelsTest {
	/**
	 * The folder where the tests expect the unpacked pages, named "_" + language + "_" + page.
	 */
	static final File DIR = new File("/data/data/com.norveza.mt/test/");

	/** Starts TestPanels and waits until any unpacking has ended and the list is reloaded. */
	static TestPanels start() throws InterruptedException {
		return waitForList(Robolectric.buildActivity(TestPanels.class).setup().get());
	}

	static TestPanels waitForList(TestPanels activity) throws InterruptedException {
		// Polls up to 1000 times at 10 ms, about 10 s, and idles the main looper each time so work
		// posted by the unpacking thread runs. It stops at two rows, and after the limit it
		// returns without failing.
		for (int i = 0; i < 1000 && activity.listView.getAdapter().getCount() < 2; i++) {
			Thread.sleep(10);
			shadowOf(getMainLooper()).idle();
		}
		return activity;
	}

	static String row(TestPanels activity, int position) {
		// The item is the raw entry: left line, separator, right line.
		return (String) activity.listView.getAdapter().getItem(position);
	}

	static String line(String file, int index) throws Exception {
		// Reads the page file through the app's own readTxt and parseTxt. An index past the last
		// paragraph throws from List.get.
		return constants.parseTxt(constants.readTxt(file, constants.ctxt)).get(index);
	}

	/** A horizontal move from fromX to toX across the row at position; equal ends make a tap. */
	static void touch(TestPanels activity, int position, float fromX, float toX) {
		ListView list = activity.listView;
		// The child index is position minus the first visible position, so the row must be on
		// screen. y sits 5 px below the row's top.
		float y = list.getChildAt(position - list.getFirstVisiblePosition()).getTop() + 5f;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
		// A single move straight to toX. With 250 to 50, deltaX is -200 and the vertical change is
		// 0, which passes SwipeListViewTouchListener's slop and direction checks. Equal ends keep
		// deltaX at 0, so the list gets a tap.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, y, 0));
		// Advances the main looper 500 ms so work posted or delayed by the gesture runs before the
		// asserts.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	static void click(TestPanels activity, int id) {
		activity.findViewById(id).performClick();
		shadowOf(getMainLooper()).idle();
	}

	@Test
	public void firstStartUnpacksAndListsContentsInEnglishAndGerman() throws Exception {
		// Deleting DIR forces this start to unpack again.
		Runtime.getRuntime().exec(new String[] { "rm", "-rf", DIR.getPath() }).waitFor();
		TestPanels activity = Robolectric.buildActivity(TestPanels.class).setup().get();
		// the unpacking thread may already have ended, so the dialog is checked as shown, not showing
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Unpacking.This will take several minutes.",
				shadowOf((ProgressDialog) dialog).getMessage().toString());

		waitForList(activity);
		assertFalse(dialog.isShowing());
		// Language pt, page 2, is one of the unpacked files.
		assertTrue(new File(DIR, "_pt_2").exists());
		assertEquals(0, activity.currentPage);
		assertEquals(3, activity.listView.getAdapter().getCount());
		// With no saved choice, the left side is en and the right side is de.
		assertEquals(line("_en_0", 1) + constants.separator + line("_de_0", 1), row(activity, 1));

		// a page that the unpacking left out lists no rows, and no reload or later start crashes
		new File(DIR, "_en_2").delete();
		try {
			// commit writes synchronously, so the activity built next reads page 2.
			activity.getSharedPreferences(constants.prefName, Context.MODE_PRIVATE).edit().putInt("currentPage", 2).commit();
			activity = Robolectric.buildActivity(TestPanels.class).setup().get();
			// en2 sets the right side to en, whose page 2 file is gone, so no rows are listed.
			click(activity, R.id.en2);
			assertEquals(0, activity.listView.getAdapter().getCount());
			// fr1 changes only the left side; the right side stays on the missing en page.
			click(activity, R.id.fr1);
			assertEquals(0, activity.listView.getAdapter().getCount());
			activity = Robolectric.buildActivity(TestPanels.class).setup().get();
			assertEquals(1, activity.listView.getAdapter().getCount());
		} finally {
			// The deleted page is restored by removing DIR, so the next start unpacks again.
			Runtime.getRuntime().exec(new String[] { "rm", "-rf", DIR.getPath() }).waitFor();
		}
	}

	@Test
	public void rowsPairLinesRenderedAsHtmlUpToTheShorterPage() throws Exception {
		TestPanels activity = start();
		// A null convertView makes the adapter build a new row.
		View rowView = activity.adapter.getView(0, null, activity.listView);
		TextView text1 = rowView.findViewById(R.id.text1);
		TextView text2 = rowView.findViewById(R.id.text2);
		// The texts are trimmed because the lines are rendered from HTML.
		assertEquals("Contents", text1.getText().toString().trim());
		assertEquals("Inhalt", text2.getText().toString().trim());
		assertEquals(constants.defaultTextSize, text1.getTextSize(), 0.01);
		assertEquals(constants.defaultTextSize, text2.getTextSize(), 0.01);

		File shortPage = new File(DIR, "_xx_0");
		try (FileWriter writer = new FileWriter(shortPage)) {
			writer.write("<p>one\n");
		}
		activity.RightPageLang = "xx";
		// The reload reads _xx_0 at once, so the file can be deleted right after it.
		activity.reloadList();
		shortPage.delete();
		// English page 0 has three lines and _xx_0 has one; the count follows the shorter page.
		assertEquals(1, activity.listView.getAdapter().getCount());
		assertEquals(line("_en_0", 0) + constants.separator + "<p>one\n", row(activity, 0));
	}

	@Test
	public void swipesPageForwardAndBackWithinTheBook() throws Exception {
		TestPanels activity = start();
		// From page 0, left swipes reach 1, then 2, then stay at 2, the last page. Right swipes
		// stop at 0.
		int[] leftSwipes = { 1, 2, 2 };
		for (int page : leftSwipes) {
			touch(activity, 0, 250, 50);
			assertEquals(page, activity.currentPage);
		}
		assertEquals(line("_en_2", 1) + constants.separator + line("_de_2", 1), row(activity, 1));
		int[] rightSwipes = { 1, 0, 0 };
		for (int page : rightSwipes) {
			touch(activity, 0, 50, 250);
			assertEquals(page, activity.currentPage);
		}
	}

	@Test
	public void noSwipeIsTakenWhileTheListScrolls() throws Exception {
		TestPanels activity = start();
		// A one-element array lets the anonymous callback change the count.
		final int[] swipes = new int[1];
		SwipeListViewTouchListener listener = new SwipeListViewTouchListener(activity.listView,
				new SwipeListViewTouchListener.OnSwipeCallback() {
					@Override
					public void onSwipeLeft(ListView listView, int[] reverseSortedPositions) {
						swipes[0]++;
					}

					@Override
					public void onSwipeRight(ListView listView, int[] reverseSortedPositions) {
						swipes[0]++;
					}
				}, true, false);
		// Replaces whatever touch listener the list had, so swipes reach only this counter.
		activity.listView.setOnTouchListener(listener);
		AbsListView.OnScrollListener scrollListener = listener.makeScrollListener();
		// Called directly because this scroll listener is not attached to the list, so no real
		// scroll can reset paused.
		scrollListener.onScrollStateChanged(activity.listView, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		touch(activity, 0, 250, 50);
		assertEquals(0, swipes[0]);
		scrollListener.onScrollStateChanged(activity.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		touch(activity, 0, 250, 50);
		assertEquals(1, swipes[0]);
	}

	@Test
	public void tapOnContentsRowOpensThatPageOnlyFromContents() throws Exception {
		TestPanels activity = start();
		// A tap on row 2 of the contents opens page 2. A later tap on page 2 leaves the page
		// unchanged.
		touch(activity, 2, 100, 100);
		assertEquals(2, activity.currentPage);
		assertEquals(line("_en_2", 0) + constants.separator + line("_de_2", 0), row(activity, 0));
		touch(activity, 1, 100, 100);
		assertEquals(2, activity.currentPage);
	}

	@Test
	public void contentsButtonReturnsToPageZero() throws Exception {
		TestPanels activity = start();
		touch(activity, 2, 100, 100);
		// Pressed from page 2, the buttonSave button goes back to the contents.
		click(activity, R.id.buttonSave);
		assertEquals(0, activity.currentPage);
		assertEquals(line("_en_0", 0) + constants.separator + line("_de_0", 0), row(activity, 0));
	}

	@Test
	public void textSizeButtonsResizeRowsAndSaveTheSize() throws Exception {
		TestPanels activity = start();
		SharedPreferences prefs = activity.getSharedPreferences(constants.prefName, Context.MODE_PRIVATE);
		click(activity, R.id.buttonplus);
		TextView text = activity.adapter.getView(0, null, activity.listView).findViewById(R.id.text2);
		// One plus step adds 1 to the default, both in the rows and under "textSize" in the
		// preferences.
		assertEquals(constants.defaultTextSize + 1, text.getTextSize(), 0.01);
		assertEquals(constants.defaultTextSize + 1, prefs.getFloat("textSize", 0), 0.01);
		click(activity, R.id.buttonminus);
		click(activity, R.id.buttonminus);
		// Two minus steps leave the size at default - 1; text1 is checked this time, so both sides
		// are covered.
		text = activity.adapter.getView(0, null, activity.listView).findViewById(R.id.text1);
		assertEquals(constants.defaultTextSize - 1, text.getTextSize(), 0.01);
		assertEquals(constants.defaultTextSize - 1, prefs.getFloat("textSize", 0), 0.01);
	}

	/**
	 * LEFT, RIGHT and LANGUAGES line up by index: button i selects LANGUAGES[i], for example ch1
	 * gives zh and por1 gives pt.
	 */
	static final int[] LEFT = { R.id.en1, R.id.fr1, R.id.ch1, R.id.ru1, R.id.it1, R.id.jp1, R.id.de1,
			R.id.es1, R.id.por1 };
	static final int[] RIGHT = { R.id.en2, R.id.fr2, R.id.ch2, R.id.ru2, R.id.it2, R.id.jp2, R.id.de2,
			R.id.es2, R.id.por2 };
	static final String[] LANGUAGES = { "en", "fr", "zh", "ru", "it", "jp", "de", "es", "pt" };

	/** Each flag sets its side's language and reloads the current page, page 1 here. */
	static void assertFlagsSetLanguage(int[] buttons, boolean left) throws Exception {
		TestPanels activity = start();
		// Opens page 1. The side not under test keeps its default, en on the left and de on the
		// right.
		touch(activity, 1, 100, 100);
		for (int i = 0; i < buttons.length; i++) {
			click(activity, buttons[i]);
			assertEquals(LANGUAGES[i], left ? activity.LeftPageLang : activity.RightPageLang);
			String leftFile = "_" + (left ? LANGUAGES[i] : "en") + "_1";
			String rightFile = "_" + (left ? "de" : LANGUAGES[i]) + "_1";
			assertEquals(line(leftFile, 2) + constants.separator + line(rightFile, 2), row(activity, 2));
		}
	}

	@Test
	public void leftFlagsSetTheLeftLanguageOfTheCurrentPage() throws Exception {
		assertFlagsSetLanguage(LEFT, true);
	}

	@Test
	public void rightFlagsSetTheRightLanguageOfTheCurrentPage() throws Exception {
		assertFlagsSetLanguage(RIGHT, false);
	}

	@Test
	public void stateIsRestoredAtTheNextStartWithoutUnpacking() throws Exception {
		TestPanels activity = start();
		click(activity, R.id.fr1);
		click(activity, R.id.ru2);
		click(activity, R.id.buttonplus);
		touch(activity, 2, 100, 100);
		Dialog dialog = ShadowDialog.getLatestDialog();

		activity = start();
		// The second start shows no new dialog, so it does not unpack again.
		assertSame(dialog, ShadowDialog.getLatestDialog());
		assertEquals(2, activity.currentPage);
		assertEquals("fr", activity.LeftPageLang);
		assertEquals("ru", activity.RightPageLang);
		// Language, page and text size all come back from the saved preferences.
		assertEquals(constants.defaultTextSize + 1, activity.adapter.textSize, 0.01);
		assertEquals(line("_fr_2", 0) + constants.separator + line("_ru_2", 0), row(activity, 0));
	}

	@Test
	public void handlesSlideBothPanelsOpenAndClosed() throws Exception {
		TestPanels activity = start();
		int[] panels = { R.id.leftPanel1, R.id.rightPanel };
		for (int id : panels) {
			View panel = activity.findViewById(id);
			View content = panel.findViewById(R.id.panelContent);
			String name = activity.getResources().getResourceEntryName(id);
			ShadowLog.clear();
			panel.findViewById(R.id.panelHandle).performClick();
			// One second covers the 500 ms slide, so onAnimationEnd has run.
			shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
			assertTrue(content.isShown());
			// After ShadowLog.clear, the open message is the first "TestPanels" log and the close
			// message is the second.
			assertEquals("Panel [" + name + "] opened", ShadowLog.getLogsForTag("TestPanels").get(0).msg);

			panel.findViewById(R.id.panelHandle).performClick();
			shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
			assertFalse(content.isShown());
			assertEquals("Panel [" + name + "] closed", ShadowLog.getLogsForTag("TestPanels").get(1).msg);
		}
	}

	@Test
	public void closeShowsTheInterstitialLoadsTheNextAndFinishes() throws Exception {
		TestPanels activity = start();
		ShadowLog.clear();
		click(activity, R.id.buttonClose);
		// After the clear, the stub's show writes the only "Ads" log.
		assertEquals(1, ShadowLog.getLogsForTag("Ads").size());
		// The stub's show sets loaded to false, so a true value here means another loadAd ran
		// after the ad closed.
		assertTrue(activity.mInterstitialAd.isLoaded());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void bannerLoadsAnAdAtStart() throws Exception {
		ShadowLog.clear();
		start();
		// The stub banner's loadAd writes this message.
		assertEquals("Banner request loaded", ShadowLog.getLogsForTag("Ads").get(0).msg);
	}

	@Test
	public void backKeyFinishes() throws Exception {
		TestPanels activity = start();
		// Both the down and the up are sent, as a real key press would send them.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}
}
