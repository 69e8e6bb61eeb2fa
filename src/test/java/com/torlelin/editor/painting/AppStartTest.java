/*
 * Starts the app under Robolectric and checks that its own Application object is in place and that
 * the shared ImageLoader is initialised. It then opens the start screen, counts the visible
 * buttons by walking the window's view tree, and draws the whole window into a bitmap. The bitmap
 * is written as a PNG to the path in the startScreenPng system property, or to
 * target/start-screen.png when that property is unset.
 */
package com.torlelin.editor.painting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelin.editor.painting.ui.PhotoPickScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as Android does and writes what the start screen shows to
 * target/start-screen.png (the README's start command runs this class alone).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartTest {
	@Test
	public void startScreenOpensThroughTheApplication() throws Exception {
		// Robolectric creates the Application before the test body runs, so this fails if any
		// other Application class is configured.
		assertTrue(RuntimeEnvironment.getApplication() instanceof ApplicationController);
		assertTrue(ImageLoader.getInstance().isInited());

		// setup() takes the activity through create, start, resume and visible, so the decor view
		// is attached and measured at the configured 360x640dp. Without it root.getWidth() would
		// be 0, and Bitmap.createBitmap rejects a zero size.
		PhotoPickScreen screen = Robolectric.buildActivity(PhotoPickScreen.class).setup().get();
		View root = screen.getWindow().getDecorView();
		List<String> labels = new ArrayList<String>();
		collectButtons(root, labels);
		// Only buttons that are actually shown are counted; hidden ones are skipped by
		// collectButtons.
		assertEquals(5, labels.size());

		Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(picture));
		File file = new File(System.getProperty("startScreenPng", "target/start-screen.png"));
		// getAbsoluteFile() is needed because a bare file name has no parent, and getParentFile()
		// would return null and break mkdirs().
		file.getAbsoluteFile().getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		assertTrue(file.length() > 0);
	}

	/**
	 * Depth-first walk that records the label of every Button whose isShown() is true, meaning it
	 * and all its ancestors are visible. Other views that are not ViewGroups are ignored.
	 */
	private static void collectButtons(View view, List<String> labels) {
		if (view instanceof Button && view.isShown()) {
			labels.add(((Button) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectButtons(((ViewGroup) view).getChildAt(i), labels);
			}
		}
	}
}
