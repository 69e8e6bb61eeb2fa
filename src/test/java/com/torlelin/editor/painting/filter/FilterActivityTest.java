/*
 * Opens the filter screen the way the start screen does, through FilterGalleryTest's helpers. It
 * checks that tapping an effect category changes the rendered picture and that saving writes a
 * JPEG as wide as the view. A second test passes a text file as the picture, runs async tasks
 * inline, and expects the progress dialog closed after an effect tap.
 */
package com.torlelin.editor.painting.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;

import com.torlelin.editor.painting.R;
import com.torlelin.editor.painting.bitfilter.FilterGalleryTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The filter screen as the start screen opens it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FilterActivityTest {
	@Test
	public void categoryTapChangesThePictureAndSaveWritesAJpeg() throws Exception {
		Intent intent = FilterGalleryTest.pickThrough("Filters");
		// The intent from the start screen must target the filter screen.
		assertEquals(FilterActivity.class.getName(), intent.getComponent().getClassName());
		FilterActivity screen = Robolectric.buildActivity(FilterActivity.class, intent).setup().get();
		FilterGalleryTest.settle();
		FilterView view = screen.findViewById(R.id.filter1);
		Bitmap before = view.getFinalBitmap();
		// Top-left quarter of the centred 720x540 picture: red before, grey after.
		int x = view.getWidth() / 2 - 180, y = view.getHeight() / 2 - 135;
		assertTrue(Color.red(before.getPixel(x, y)) > 0xf0 && Color.blue(before.getPixel(x, y)) < 0x10);

		ViewGroup categories = screen.findViewById(R.id.containerEffects);
		// There is one category child per entry in effectNames.
		assertEquals(FilterEffects.effectNames.length, categories.getChildCount());
		categories.getChildAt(1).performClick();
		FilterGalleryTest.settle();
		Bitmap after = view.getFinalBitmap();
		assertFalse(after.sameAs(before));
		int grey = after.getPixel(x, y);
		// Equal red and blue above 0x30 means a grey, not black.
		assertTrue(Color.red(grey) == Color.blue(grey) && Color.red(grey) > 0x30);

		// The third child of the view's parent serves as the save control.
		Bitmap saved = FilterGalleryTest.savedJpeg(screen, ((ViewGroup) view.getParent()).getChildAt(2));
		assertEquals(view.getWidth(), saved.getWidth());
	}

	@Test
	public void anEffectOnAPictureThatDoesNotDecodeLeavesTheScreenUsable() throws Exception {
		File text = new File(Environment.getExternalStorageDirectory(), "notes.txt");
		try (FileOutputStream out = new FileOutputStream(text)) {
			out.write("not a picture".getBytes());
		}
		// AsyncTask work now runs on the calling thread, so the effect finishes inside
		// performClick.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		FilterActivity screen = Robolectric.buildActivity(FilterActivity.class, new Intent().putExtra("path", text.getPath())).setup().get();
		((ViewGroup) screen.findViewById(R.id.containerEffects)).getChildAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(screen.progressDialog.isShowing());
	}
}
