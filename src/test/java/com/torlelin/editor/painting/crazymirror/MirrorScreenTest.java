/*
 * Drives the crazy mirror screen from the start screen. start() taps the Crazy mirror button
 * twice, cancelling the first gallery pick and accepting the second, then builds
 * CrazyMirrorActivity from the intent that results. The screen is kept in a field that await()
 * reads, so start() must run first. await() polls the ImageView until it holds a new bitmap,
 * idling the main looper through waitFor, which gives up after 400 tries. Two further tests call
 * MirrorLoader.parseMirrors and MirrorRenderer.drawMirrors directly.
 */
package com.torlelin.editor.painting.crazymirror;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.km.gallerywithstickerlibrary.gallery.GalleryTabActivity;
import com.torlelin.editor.painting.R;
import com.torlelin.editor.painting.crazymirror.data.MirrorConfig;
import com.torlelin.editor.painting.crazymirror.data.MirrorLoader;
import com.torlelin.editor.painting.ui.PhotoPickScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The crazy mirror screen opened from the start screen with a picked photo. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MirrorScreenTest {
	/**
	 * Set by start(); await() and the tests read it.
	 */
	CrazyMirrorActivity screen;

	@Test
	public void showsMirroredCopiesOnEachBackgroundSpreadsThemAndSaves() throws Exception {
		// 300x500 photo: left half red, right half blue.
		Bitmap photo = Bitmap.createBitmap(300, 500, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.BLUE);
		for (int x = 0; x < 150; x++) {
			for (int y = 0; y < 500; y++) {
				photo.setPixel(x, y, Color.RED);
			}
		}
		File file = new File(Environment.getExternalStorageDirectory(), "photo.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			photo.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Bitmap first = start(file);
		// The portrait 300x500 photo still yields an 800x480 landscape result.
		assertEquals(800, first.getWidth());
		assertEquals(480, first.getHeight());
		// A corner pixel equal to the background resource's corner shows that the background is
		// drawn where no copy covers it.
		assertEquals(background(R.drawable.background_1_landscape), first.getPixel(5, 5));
		// mirror1: the front left copy (x 200..392) reads red then blue; the front right copy,
		// flipped and ending at x 760 (544..760), reads blue then red.
		assertTrue(red(first.getPixel(250, 300)) && blue(first.getPixel(340, 300)));
		assertTrue(blue(first.getPixel(600, 300)) && red(first.getPixel(720, 300)));

		// A null view is passed because the handler is called directly here, not from a click.
		screen.onClickBackgrounds(null);
		screen.findViewById(R.id.bg2).performClick();
		// await() compares bitmap identity, so it returns once the background change has produced
		// a new rendered picture.
		Bitmap second = await(first);
		assertEquals(background(R.drawable.background_2_landscape), second.getPixel(5, 5));
		screen.findViewById(R.id.bg3).performClick();
		Bitmap third = await(second);
		assertEquals(background(R.drawable.background_3_landscape), third.getPixel(5, 5));

		SeekBar bar = screen.findViewById(R.id.seekbar_distance);
		assertEquals(40, bar.getMax());
		// The listener is called by hand, as a real drag would do. The new distance is presumably
		// applied when tracking stops.
		SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
		drag.onStartTrackingTouch(bar);
		bar.setProgress(40);
		drag.onStopTrackingTouch(bar);
		Bitmap spread = await(third);
		// mirror3's front left copy starts at x 260, over the blue half of the copy behind it;
		// spread by 3 x 20 px it starts at 200 and its red half covers x 250.
		assertTrue(blue(third.getPixel(250, 300)));
		assertTrue(red(spread.getPixel(250, 300)));

		screen.onClickSave(null);
		File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		// The toast comes once the JPEG is written.
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals(screen.getString(R.string.msg_photo_saved_to_gallery), ShadowToast.getTextOfLatestToast());
		// This assumes the saved JPEG is the only file in the Pictures folder.
		Bitmap saved = BitmapFactory.decodeFile(pictures.listFiles()[0].getPath());
		assertTrue(pictures.listFiles()[0].getName().endsWith(".jpg"));
		assertEquals(800, saved.getWidth());
	}

	@Test
	public void aPathThatDoesNotDecodeShowsTheErrorAndCloses() throws Exception {
		File text = new File(Environment.getExternalStorageDirectory(), "notes.txt");
		try (FileOutputStream out = new FileOutputStream(text)) {
			out.write("not a picture".getBytes());
		}
		start(text);
		// A file that does not decode must close the screen and show the loading error.
		assertTrue(screen.isFinishing());
		assertEquals(screen.getString(R.string.loading_error), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void parseMirrorsKeepsOrderLeavesMissingKeysNullAndDropsBadJson() {
		// The first mirror has two rects, the second has only a type. Rect order is kept. A
		// missing position, background or rect list becomes null, not an empty value.
		List<MirrorConfig> mirrors = MirrorLoader.parseMirrors("{\"Mirrors\": [{\"type\": \"b\", \"background\": \"x\","
				+ " \"rect\": [{\"type\": \"left\", \"position\": \"1 2 3 4\"}, {\"type\": \"right\"}]}, {\"type\": \"a\"}]}");
		assertEquals(2, mirrors.size());
		assertEquals("b", mirrors.get(0).type);
		assertEquals("1 2 3 4", mirrors.get(0).rects.get(0).position);
		assertNull(mirrors.get(0).rects.get(1).position);
		assertEquals("a", mirrors.get(1).type);
		assertNull(mirrors.get(1).background);
		assertNull(mirrors.get(1).rects);
		// A non-array Mirrors value and null input both give an empty list rather than an
		// exception.
		assertTrue(MirrorLoader.parseMirrors("{\"Mirrors\": 3}").isEmpty());
		assertTrue(MirrorLoader.parseMirrors(null).isEmpty());
	}

	@Test
	public void rightOnlyAndEmptyConfigsDrawOnTheBackground() {
		List<MirrorConfig> configs = MirrorLoader.parseMirrors("{\"Mirrors\": [{\"rect\": [{\"type\": \"right\","
				+ " \"position\": \"0 100 0 100\"}]}, {\"rect\": []}]}");
		for (MirrorConfig config : configs) {
			Bitmap background = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
			background.eraseColor(Color.GREEN);
			Bitmap photo = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
			photo.eraseColor(Color.RED);
			// A 200x100 green background and a 50x50 red photo are used for both configs: one with
			// a single right rect, one with an empty rect list.
			Bitmap result = MirrorRenderer.drawMirrors(config, background, photo, 0);
			assertEquals(Color.GREEN, result.getPixel(150, 50));
			// The one right copy fills x 0..100 at alpha 250.
			assertEquals(config.rects.isEmpty(), Color.green(result.getPixel(50, 50)) == 255);
			assertEquals(config.rects.isEmpty(), Color.red(result.getPixel(50, 50)) < 200);
		}
	}

	/** Picks the photo through the start screen's Crazy mirror button, after a cancelled pick. */
	private Bitmap start(File photo) throws Exception {
		PhotoPickScreen home = Robolectric.buildActivity(PhotoPickScreen.class).setup().get();
		ShadowActivity shadow = shadowOf(home);
		// On the first pass peekNextStartedActivity shows that each click starts only the picker.
		// On the second pass it also shows that the cancelled result opened nothing.
		for (int result : new int[] { Activity.RESULT_CANCELED, Activity.RESULT_OK }) {
			// getTouchables() returns the clickable views in the window, which includes the
			// start-screen buttons.
			for (View button : home.getWindow().getDecorView().getTouchables()) {
				if (button instanceof Button && ((Button) button).getText().toString().equals(home.getString(R.string.crazy_mirror))) {
					button.performClick();
				}
			}
			Intent picker = shadow.getNextStartedActivity();
			assertEquals(GalleryTabActivity.class.getName(), picker.getComponent().getClassName());
			assertNull(shadow.peekNextStartedActivity());
			shadow.receiveResult(picker, result, new Intent().putExtra("path", photo.getPath()));
		}
		Intent opened = shadow.getNextStartedActivity();
		assertEquals(CrazyMirrorActivity.class.getName(), opened.getComponent().getClassName());
		screen = Robolectric.buildActivity(CrazyMirrorActivity.class, opened).setup().get();
		// With null as the previous bitmap, any shown bitmap counts, and so does the screen
		// finishing. That lets the error test reuse start().
		return await(null);
	}

	/** Waits for the render task to show a picture other than before (or to close the screen). */
	private Bitmap await(Bitmap before) throws Exception {
		ImageView view = screen.findViewById(R.id.imageview_crazymirror);
		// && binds tighter than ||, so the wait ends either when the screen finishes or when a
		// BitmapDrawable holds a different bitmap object.
		waitFor(() -> screen.isFinishing() || view.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) view.getDrawable()).getBitmap() != before);
		// When the screen closed before showing anything, this returns null.
		return view.getDrawable() == null ? null : ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	private static void waitFor(BooleanSupplier done) throws Exception {
		// At most 400 sleeps of 25 ms, about 10 s. The final assertion fails the test if the
		// condition never held.
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	private static int background(int id) {
		return BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), id).getPixel(5, 5);
	}

	private static boolean red(int c) {
		// A margin of 100 tolerates blending, scaling and JPEG colour drift while still telling
		// the red and blue halves apart.
		return Color.red(c) > Color.blue(c) + 100;
	}

	private static boolean blue(int c) {
		return Color.blue(c) > Color.red(c) + 100;
	}
}
