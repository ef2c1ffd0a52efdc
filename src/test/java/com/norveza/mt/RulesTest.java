/*
 * Unit checks of the helpers that the activity tests rely on: paragraph parsing and file reading
 * in constants, the row split in textArrayAdapter, and the eased-out values of both interpolators.
 */
package com.norveza.mt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.norveza.mt.interpolator.BackInterpolator;
import com.norveza.mt.interpolator.EasingType;
import com.norveza.mt.interpolator.ExpoInterpolator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;
import java.util.Arrays;

/** The rules that the jobs rest on: text parsing, reading, the row split and the panel curves. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Test
	public void parseTxtKeepsOnlyWholeParagraphLines() {
		// Only lines that start with <p> and end in a newline are expected back. The title line
		// and the final line without a newline are dropped.
		assertEquals(Arrays.asList("<p>a\n", "<p>b <i>c</i>\n"),
				constants.parseTxt("title\n<p>a\n<p>b <i>c</i>\n<p>no newline"));
		assertTrue(constants.parseTxt("no paragraph\n").isEmpty());
	}

	@Test(expected = FileNotFoundException.class)
	public void readTxtOfAMissingFileThrows() throws Exception {
		constants.readTxt("_xx_404", RuntimeEnvironment.getApplication());
	}

	@Test
	public void adapterSplitsEachEntryAtTheFirstSeparator() {
		// The entry holds the separator twice. The right text keeps the second one, so the split
		// happens at the first only.
		String entry = "<p>left\n" + constants.separator + "<p>right " + constants.separator + "\n";
		textArrayAdapter adapter = new textArrayAdapter(RuntimeEnvironment.getApplication(), new String[] { entry });
		View row = adapter.getView(0, null, null);
		assertEquals("left", ((TextView) row.findViewById(R.id.text1)).getText().toString().trim());
		assertEquals("right " + constants.separator,
				((TextView) row.findViewById(R.id.text2)).getText().toString().trim());
	}

	@Test
	public void panelCurvesEaseOutFromZeroToOne() {
		BackInterpolator back = new BackInterpolator(EasingType.Type.OUT, 2.0f);
		ExpoInterpolator expo = new ExpoInterpolator(EasingType.Type.OUT);
		assertEquals(0, back.getInterpolation(0), 1e-6);
		assertEquals(1, back.getInterpolation(1), 1e-6);
		// Out at 0.7 is 1 - in(0.3) = 1 - 0.09 × (3 × 0.3 - 2) = 1.099, which is past the end.
		assertTrue(back.getInterpolation(0.7f) > 1.05f);
		assertEquals(0, expo.getInterpolation(0), 1e-6);
		assertEquals(1, expo.getInterpolation(1), 1e-6);
		// Out at 0.3 is 1 - 2^(10 × (0.7 - 1)) = 1 - 1/8 = 0.875. Out at 1 is exactly 1 only
		// because in(0) returns 0; 2^-10 would miss the 1e-6 tolerance.
		assertTrue(expo.getInterpolation(0.3f) > 0.85f);
	}
}
