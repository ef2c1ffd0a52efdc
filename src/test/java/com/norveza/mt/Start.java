package com.norveza.mt;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts TestPanels under Robolectric, its host here, prints the page that it lists and draws its
 * screen to target/screen.png. Run by the README's start command; no test run picks it up.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		TestPanels activity = TestPanelsTest.start();
		System.out.println("TestPanels, page " + activity.currentPage + ": " + activity.LeftPageLang + " | "
				+ activity.RightPageLang);
		for (int i = 0; i < activity.adapter.getCount(); i++) {
			View row = activity.adapter.getView(i, null, activity.listView);
			System.out.println(((TextView) row.findViewById(R.id.text1)).getText().toString().trim() + " | "
					+ ((TextView) row.findViewById(R.id.text2)).getText().toString().trim());
		}
		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
