/*
 * Drives the blur-frame flow end to end under Robolectric. openPlayer writes a 400x300 red and
 * blue photo into Pictures, clicks the start screen's blur-frame entry, and answers the gallery
 * request by tapping its first picture. It then clicks a frame in the selector and starts the
 * player with the intent that follows. waitFor polls the main looper, find searches the view tree,
 * and mixed counts red-blue blends in a row to measure blur. Other tests call the effect methods
 * and BitmapLoader directly on bitmaps with known colours.
 */
package com.torlelin.editor.painting.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.km.gallerywithstickerlibrary.gallery.GalleryTabActivity;
import com.torlelin.editor.painting.R;
import com.torlelin.editor.painting.bitfilter.util.BitmapLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

/** Blur-frame editor: pick, frame, blur slider, effects, save. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PlayerJobTest {
	static File pictures() {
		return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
	}

	/** A 400x300 photo, red left half, blue right half. */
	static Bitmap photo() {
		int[] pixels = new int[400 * 300];
		for (int i = 0; i < pixels.length; i++) {
			// i % 400 is the column, so columns 0 to 199 are red and 200 to 399 are blue.
			pixels[i] = i % 400 < 200 ? Color.RED : Color.BLUE;
		}
		return Bitmap.createBitmap(pixels, 400, 300, Bitmap.Config.ARGB_8888);
	}

	/** Start screen's Blur frame button, the picker's first picture, then a frame button. */
	static Player openPlayer(int frame) throws Exception {
		pictures().mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(pictures(), "photo.png"))) {
			photo().compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		PhotoPickScreen start = Robolectric.buildActivity(PhotoPickScreen.class).setup().get();
		clickPicker(start);
		// The gallery is started from the start screen's pending request. Tapping item 0 sets the
		// result that answer hands back.
		answer(start, GalleryTabActivity.class, gallery -> {
			GridView grid = find(gallery.getWindow().getDecorView(), GridView.class, null);
			grid.performItemClick(grid.getChildAt(0), 0, 0);
		});
		// After taking the gallery result, the start screen starts the frame selector, and that
		// intent is used here.
		FrameSelector selector = Robolectric.buildActivity(FrameSelector.class,
				shadowOf(start).getNextStartedActivity()).setup().get();
		// The frame buttons are the children of the content root's first child, and frame picks
		// one by index.
		ViewGroup buttons = (ViewGroup) ((ViewGroup) selector.findViewById(android.R.id.content)).getChildAt(0);
		buttons.getChildAt(frame).performClick();
		Intent play = waitFor(() -> shadowOf(selector).getNextStartedActivity());
		Player player = Robolectric.buildActivity(Player.class, play).setup().get();
		idle();
		return player;
	}

	static void clickPicker(PhotoPickScreen start) {
		find(start.getWindow().getDecorView(), TextView.class, start.getString(R.string.blur_frame)).performClick();
	}

	/** Starts what the asker last started, lets act work it, and hands its result back. */
	static <A extends Activity> void answer(Activity asker, Class<A> type, Consumer<A> act) {
		// getNextStartedActivity consumes the intent, so a later call sees only what was started
		// after it.
		Intent request = shadowOf(asker).getNextStartedActivity();
		A screen = Robolectric.buildActivity(type, request).setup().get();
		idle();
		act.accept(screen);
		// The result code and intent are delivered to the asker as if the screen had finished.
		shadowOf(asker).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	static void idle() {
		shadowOf(getMainLooper()).idle();
	}

	/** Runs the main looper until the call gives something other than null. */
	static <T> T waitFor(Callable<T> call) throws Exception {
		// Gives up after 1500 rounds of 10 ms, about 15 s, with an AssertionError.
		for (int i = 0; i < 1500; i++) {
			idle();
			T value = call.call();
			if (value != null) {
				return value;
			}
			Thread.sleep(10);
		}
		throw new AssertionError("timed out");
	}

	/** The first view of the type under view, with the text unless that is null. */
	static <T> T find(View view, Class<T> type, String text) {
		// When text is given, the view is cast to TextView, so type must then be TextView or a
		// subtype.
		if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
			return type.cast(view);
		}
		// The search is depth-first over children in order, and the first match wins.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type, text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Pixels of row y where red and blue are mixed. */
	static int mixed(Bitmap shown, int y) {
		int count = 0;
		for (int x = 0; x < shown.getWidth(); x++) {
			int c = shown.getPixel(x, y);
			// Pure red or pure blue has 0 in the other channel, so only blended pixels pass both
			// thresholds.
			count += Color.red(c) > 20 && Color.blue(c) > 20 ? 1 : 0;
		}
		return count;
	}

	@Test
	public void pickedPhotoShowsSharpInsideTheFrameOverItsBlurredCopy() throws Exception {
		Player player = openPlayer(0);
		Bitmap shown = player.stickerView.getFinalBitmap();
		int cx = shown.getWidth() / 2, cy = shown.getHeight() / 2;
		// The 400x300 photo is fitted to 720x540, the frame to 540x540, both centred.
		assertEquals(Color.RED, shown.getPixel(cx - 3, cy));
		assertEquals(Color.BLUE, shown.getPixel(cx + 3, cy));
		// 262 px up is still inside the 540-tall photo but outside the frame's sharp area, so the
		// blurred copy blends red and blue there.
		int outside = shown.getPixel(cx, cy - 262);
		assertTrue(Color.red(outside) > 60 && Color.blue(outside) > 60);
		// 275 px up is beyond half of 540, past the picture's edge, so nothing is drawn.
		assertEquals(0, Color.alpha(shown.getPixel(cx, cy - 275)));
		int ring = 0;
		// Scans the blue half out to 270 px. Red pixels there can only come from the frame.
		for (int x = cx; x < cx + 270; x++) {
			ring += Color.red(shown.getPixel(x, cy)) > 150 ? 1 : 0;
		}
		assertTrue("frame ring over the blue half", ring > 5);
	}

	static int mixedAfter(Player player, int progress, int y, int before) throws Exception {
		player.blurSeekBar.setProgress(progress);
		// Waits until the mixed count for the row differs from before. If the new setting gave the
		// same count, this would time out.
		return waitFor(() -> {
			int m = mixed(player.stickerView.getFinalBitmap(), y);
			return m != before ? m : null;
		});
	}

	@Test
	public void blurSliderChangesTheBackground() throws Exception {
		Player player = openPlayer(3);
		// Called with a null view, it shows the blur bar.
		player.onBlurScale(null);
		assertEquals(View.VISIBLE, player.blurSeekBar.getVisibility());
		int y = player.stickerView.getHeight() / 2 - 262;
		int at20 = mixed(player.stickerView.getFinalBitmap(), y);
		int at5 = mixedAfter(player, 5, y, at20);
		int at40 = mixedAfter(player, 40, y, at5);
		// The slider takes room from the view; the photo stays under the frame.
		assertEquals(0, Color.alpha(player.stickerView.getFinalBitmap().getPixel(360, y - 13)));
		// More blur blends more pixels, so the mixed count must rise with the setting: 5, then 20,
		// then 40.
		assertTrue(at5 + " < " + at20 + " < " + at40, at5 < at20 && at20 < at40);
		// Back first hides the bar and leaves the player open.
		player.onBackPressed();
		assertEquals(View.GONE, player.blurSeekBar.getVisibility());
		assertFalse(player.isFinishing());
	}

	@Test
	public void eachPopupEffectChangesTheTopPhoto() throws Exception {
		Player player = openPlayer(0);
		View style = find(player.getWindow().getDecorView(), TextView.class, player.getString(R.string.style));
		// Expected RGB at (100, 270) of the top photo for popup items 0 to 3, each within 3.
		int[][] expected = { { 54, 54, 54 }, { 99, 89, 66 }, { 255, 255, 255 }, { 255, 0, 0 } };
		for (int item = 0; item < 4; item++) {
			style.performClick();
			assertTrue(player.effectPicker.window.isShowing());
			Bitmap before = player.stickerView.getTopBitmap();
			((ViewGroup) player.effectPicker.window.getContentView()).getChildAt(item).performClick();
			assertFalse(player.effectPicker.window.isShowing());
			// Each effect replaces the top bitmap object, so the wait compares references.
			Bitmap top = waitFor(() -> player.stickerView.getTopBitmap() != before ? player.stickerView.getTopBitmap() : null);
			assertColor(expected[item], top.getPixel(100, 270), 3);
		}
	}

	@Test
	public void saveWritesAJpegOfTheViewsSize() throws Exception {
		Player player = openPlayer(0);
		find(player.getWindow().getDecorView(), TextView.class, player.getString(R.string.save)).performClick();
		File saved = waitFor(() -> {
			// Waits for exactly one non-empty .jpg and a toast, since the file and the toast can
			// appear later.
			File[] files = pictures().listFiles((dir, name) -> name.endsWith(".jpg"));
			return files.length == 1 && files[0].length() > 0 && ShadowToast.getLatestToast() != null ? files[0] : null;
		});
		BitmapFactory.Options options = new BitmapFactory.Options();
		// inJustDecodeBounds reads only the header, filling outMimeType, outWidth and outHeight
		// without decoding pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(saved.getPath(), options);
		assertEquals("image/jpeg", options.outMimeType);
		assertEquals(player.stickerView.getWidth(), options.outWidth);
		assertEquals(player.stickerView.getHeight(), options.outHeight);
		assertEquals(player.getString(R.string.msg_photo_saved_to_gallery), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void emptyGallerySaysSoAndBackCancels() {
		PhotoPickScreen start = Robolectric.buildActivity(PhotoPickScreen.class).setup().get();
		clickPicker(start);
		// This test writes no photo, so the gallery has nothing to list.
		answer(start, GalleryTabActivity.class, gallery -> {
			View root = gallery.getWindow().getDecorView();
			assertNotNull(find(root, TextView.class, start.getString(R.string.select_image)));
			assertNotNull(find(root, TextView.class, "There are no pictures to pick."));
			gallery.onBackPressed();
			assertTrue(gallery.isFinishing());
			assertEquals(Activity.RESULT_CANCELED, shadowOf(gallery).getResultCode());
		});
		// The cancelled result started nothing further, and answer has already consumed the
		// gallery request.
		assertNull(shadowOf(start).getNextStartedActivity());
	}

	@Test
	public void sepiaAndPencilSketchOnKnownPixels() {
		Bitmap two = Bitmap.createBitmap(new int[] { Color.WHITE, Color.RED }, 2, 1, Bitmap.Config.ARGB_8888);
		// White and pure red are inputs with known sepia outputs, within 4 per channel.
		Bitmap sepia = Player.toSepia(two);
		assertColor(new int[] { 255, 255, 238 }, sepia.getPixel(0, 0), 4);
		assertColor(new int[] { 100, 88, 69 }, sepia.getPixel(1, 0), 4);

		int w = Color.WHITE, k = Color.BLACK;
		Player player = new Player();
		// A uniform white 3x3 stays white at the centre.
		Bitmap flat = player.toPencilSketch(Bitmap.createBitmap(new int[] { w, w, w, w, w, w, w, w, w }, 3, 3, Bitmap.Config.ARGB_8888));
		assertEquals(Color.WHITE, flat.getPixel(1, 1));
		// A black left column makes the centre black, and the corner comes out as 0.
		Bitmap edge = player.toPencilSketch(Bitmap.createBitmap(new int[] { k, w, w, k, w, w, k, w, w }, 3, 3, Bitmap.Config.ARGB_8888));
		assertEquals(Color.BLACK, edge.getPixel(1, 1));
		assertEquals(0, edge.getPixel(0, 0));
	}

	@Test
	public void sampleSizeComparesRotatedSidesCrosswise() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.outWidth = 4000;
		options.outHeight = 3000;
		// Unrotated, a 4000x3000 source requested at 400x300 gives 8. With a quarter turn the
		// sides are compared crosswise, and the result is 4.
		assertEquals(8, BitmapLoader.calculateSampleSize(options, 400, 300, ExifInterface.ORIENTATION_NORMAL));
		assertEquals(4, BitmapLoader.calculateSampleSize(options, 400, 300, ExifInterface.ORIENTATION_ROTATE_90));
	}

	static void assertColor(int[] rgb, int color, int tolerance) {
		// The failure message shows the actual red, green and blue.
		String shown = Color.red(color) + "," + Color.green(color) + "," + Color.blue(color);
		assertTrue(shown, Math.abs(Color.red(color) - rgb[0]) <= tolerance
				&& Math.abs(Color.green(color) - rgb[1]) <= tolerance && Math.abs(Color.blue(color) - rgb[2]) <= tolerance);
	}
}
