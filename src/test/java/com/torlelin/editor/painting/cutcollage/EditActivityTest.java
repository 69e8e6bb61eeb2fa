/*
 * Drives the cut editor under Robolectric against a saved cut that is rewritten to disk before
 * each test, and judges every step by reading pixels from the erase view's bitmap in picture
 * coordinates. writeSavedCut saves the photo, the cut and a trimmed copy as PNGs. open starts the
 * activity and runs the main looper so the view is laid out before stroke maps picture points onto
 * it. Effect results and Done are polled for with await and awaitPixel. The last two tests call
 * the history and gesture detectors directly.
 */
package com.torlelin.editor.painting.cutcollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.torlelin.editor.painting.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The cut editor as Android starts it on a saved 60x40 cut: the photo is a colour gradient and
 * the cut keeps columns 20 to 59 (the left third is transparent).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EditActivityTest {
	/**
	 * Cut directory with a trailing separator, so file names can be appended straight on.
	 */
	private String dir;
	private Bitmap photo;
	private Bitmap cut;
	private EditActivity activity;
	private EraseView view;

	@Before
	public void writeSavedCut() throws Exception {
		dir = CutConstants.advanceCutDirPath + File.separator;
		new File(dir).mkdirs();
		// Red is x*4 (0 to 236) and green is y*6 (0 to 234), so every pixel is opaque and differs
		// from every other one. A matching colour therefore pins down the exact column and row it
		// came from.
		photo = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < 60; x++) {
			for (int y = 0; y < 40; y++) {
				photo.setPixel(x, y, Color.rgb(x * 4, y * 6, 100));
			}
		}
		// The cut starts fully transparent, then gets columns 20 to 59 back. setPixels takes
		// offset 0 and stride 40 and writes a 40x40 block at x 20.
		cut = photo.copy(Bitmap.Config.ARGB_8888, true);
		cut.eraseColor(0);
		cut.setPixels(pixels(photo, 20, 0, 40, 40), 0, 40, 20, 0, 40, 40);
		save(photo, "pic_original");
		save(cut, "pic_cropped");
		// The trimmed file is the 40x40 content of the cut, so its column 0 is picture column 20.
		save(Bitmap.createBitmap(cut, 20, 0, 40, 40), "pic_trimmed");
	}

	@Test
	public void strokeErasesUndoRestoresRedoErasesAndAdderPaintsThePhotoBack() {
		// Row 20 is erased from column 25 to 55 while row 5 stays, then undo and redo toggle that
		// single stroke.
		open(savedCutIntent());
		stroke(25, 20, 55, 20);
		// A value of 0 means fully transparent, which is what erasing leaves.
		assertEquals(0, pixel(40, 20));
		assertEquals(photo.getPixel(40, 5), pixel(40, 5));
		activity.findViewById(R.id.imageView_undo).performClick();
		assertEquals(photo.getPixel(40, 20), pixel(40, 20));
		activity.findViewById(R.id.imageView_redo).performClick();
		assertEquals(0, pixel(40, 20));

		// The adder stroke runs from column 2, which lies inside the transparent third.
		activity.findViewById(R.id.textView_adder).performClick();
		stroke(2, 20, 45, 20);
		// Back inside the cut and, from the uncut photo, outside it too.
		assertEquals(photo.getPixel(40, 20), pixel(40, 20));
		assertEquals(photo.getPixel(5, 20), pixel(5, 20));
		// Column 5 came back only on row 20, where the stroke passed, so row 5 there is still
		// empty.
		assertEquals(0, pixel(5, 5));
	}

	@Test
	public void effectsAskOnceChangeThePictureAndOriginalRestoresIt() {
		open(savedCutIntent());
		// The erased stripe on row 30 must outlive the effects below.
		stroke(25, 30, 55, 30);
		activity.findViewById(R.id.textView_effect).performClick();
		pickEffect(R.drawable.effect_sepia_normal);
		// The first effect pick opens a confirm dialog, and No must leave the picture unchanged.
		confirm(R.id.buttonDialogNo);
		assertEquals(cut.getPixel(30, 10), pixel(30, 10));
		pickEffect(R.drawable.effect_sepia_normal);
		confirm(R.id.buttonDialogYes);
		awaitPixel(30, 10, ImageFilters.sepia(cut).getPixel(30, 10));
		// Touches change nothing in effect mode, and the erased stripe stays erased.
		stroke(25, 10, 55, 10);
		assertEquals(ImageFilters.sepia(cut).getPixel(40, 10), pixel(40, 10));
		// Row 30 was erased before the effect, so it stays transparent under sepia.
		assertEquals(0, pixel(40, 30));
		original();

		// Later picks apply without asking.
		pickEffect(R.drawable.effect_blackandwhite_normal);
		awaitPixel(30, 10, ImageFilters.grayscale(cut).getPixel(30, 10));
		original();
		pickEffect(R.drawable.effect_oldphoto_normal);
		awaitPixel(30, 10, ImageFilters.oldPhoto(cut).getPixel(30, 10));
		original();
		// Sepia and old photo differ at this pixel, so the old-photo check cannot pass on a sepia
		// result.
		assertNotEquals(ImageFilters.sepia(cut).getPixel(30, 10), ImageFilters.oldPhoto(cut).getPixel(30, 10));
	}

	@Test
	public void flipsMirrorTheCutWithItsErasureOnScreenAndInDonesFile() {
		open(savedCutIntent());
		stroke(25, 30, 55, 30);
		activity.findViewById(R.id.textView_effect).performClick();
		pickEffect(R.drawable.effect_fliphorizontal_normal);
		confirm(R.id.buttonDialogYes);
		// The cut's columns 20 to 59 now stand at 0 to 39, the erased stripe with them.
		awaitPixel(10, 10, cut.getPixel(49, 10));
		// Column 50 comes from column 9, which lies in the cut's transparent third.
		assertEquals(0, pixel(50, 10));
		// Column 20 comes from column 39 on row 30, which the stripe erased.
		assertEquals(0, pixel(20, 30));
		Bitmap screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(screen));
		// The 60x40 picture is fitted into the view and centred, as stroke assumes. On the
		// 720-pixel-wide xhdpi screen, scale is at most 12.
		float scale = Math.min(view.getWidth() / 60f, view.getHeight() / 40f);
		// The picture's left edge is at the view centre minus 30*scale. Using 29.5 adds half a
		// picture pixel, so left + x*scale hits the middle of picture pixel x and not its border.
		int left = (int) (view.getWidth() / 2f - 29.5f * scale), top = (int) (view.getHeight() / 2f - 19.5f * scale);
		assertEquals(cut.getPixel(49, 10), screen.getPixel(left + (int) (10 * scale), top + (int) (10 * scale)));
		assertEquals(0, screen.getPixel(left + (int) (50 * scale), top + (int) (10 * scale)));
		// A stroke erases where it touches the flipped cut; undo brings it back.
		activity.findViewById(R.id.textView_delete).performClick();
		stroke(5, 5, 15, 5);
		assertEquals(0, pixel(10, 5));
		activity.findViewById(R.id.imageView_undo).performClick();
		assertEquals(cut.getPixel(49, 5), pixel(10, 5));
		activity.findViewById(R.id.textView_effect).performClick();
		original();
		// Original undoes the flip, and the stripe is back on row 30 and still erased.
		assertEquals(0, pixel(40, 30));

		// Upside down, then a filter keeps the flip; Done saves what is shown.
		pickEffect(R.drawable.effect_flipvertical_normal);
		// A vertical flip sends row y to 39 - y, so row 10 shows at row 29.
		awaitPixel(30, 29, cut.getPixel(30, 10));
		pickEffect(R.drawable.effect_blackandwhite_normal);
		awaitPixel(30, 29, ImageFilters.grayscale(cut).getPixel(30, 10));
		// The row-30 stripe now sits on row 9, and it survives the filter.
		assertEquals(0, pixel(40, 9));
		activity.findViewById(R.id.imageButtonIcDone).performClick();
		await(activity::isFinishing);
		// With an effect chosen, Done keeps only the trimmed file, from column 20.
		Bitmap trimmed = BitmapFactory.decodeFile(dir + "pic_trimmed.png");
		assertEquals(ImageFilters.grayscale(cut).getPixel(30, 10), trimmed.getPixel(10, 29));
		assertEquals(0, trimmed.getPixel(20, 9));
		// Trimmed column 20 is picture column 40. Its row 30 came from unerased row 9.
		assertEquals(ImageFilters.grayscale(cut).getPixel(40, 9), trimmed.getPixel(20, 30));
	}

	@Test
	public void doneSavesTheCutFilesAndReturnsThePathOpenedEitherWay() throws Exception {
		// Names all three files under their extra keys, where savedCutIntent passes only the
		// trimmed path.
		Intent extras = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class)
			.putExtra(EditActivity.EXTRA_CROPPED_IMAGE_PATH_KEY, dir + "pic_trimmed.png")
			.putExtra(EditActivity.EXTRA_ORIGINAL_PATH_KEY, dir + "pic_original.png")
			.putExtra(EditActivity.EXTRA_TRIMMED_IMAGE_PATH_KEY, dir + "pic_trimmed.png");
		for (Intent intent : new Intent[] { savedCutIntent(), extras }) {
			// Done overwrites the saved files, so each pass starts again from the same three
			// files.
			writeSavedCut();
			open(intent);
			// A vertical stroke on column 40 from row 10 to 30, inside the content, so the trim
			// bounds do not move.
			stroke(40, 10, 40, 30);
			activity.findViewById(R.id.imageButtonIcDone).performClick();
			await(activity::isFinishing);
			assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
			assertEquals(dir + "pic_trimmed.png", shadowOf(activity).getResultIntent().getStringExtra("path"));

			// The cropped file keeps the full 60-pixel width, with the stroke erased at column 40.
			Bitmap cropped = BitmapFactory.decodeFile(dir + "pic_cropped.png");
			assertEquals(60, cropped.getWidth());
			assertEquals(0, cropped.getPixel(40, 20));
			assertEquals(photo.getPixel(30, 20), cropped.getPixel(30, 20));
			// Trimmed to the content, columns 20 to 59 and rows 0 to 39 with both edges kept.
			Bitmap trimmed = BitmapFactory.decodeFile(dir + "pic_trimmed.png");
			assertEquals(40, trimmed.getWidth());
			assertEquals(40, trimmed.getHeight());
			// Trimmed column 20 is picture column 40, erased by the stroke, and column 10 is
			// picture column 30.
			assertEquals(0, trimmed.getPixel(20, 20));
			assertEquals(photo.getPixel(30, 20), trimmed.getPixel(10, 20));
		}
	}

	@Test
	public void erasingEverythingThenDoneShowsEmptyImage() {
		open(savedCutIntent());
		((SeekBar) activity.findViewById(R.id.seekBarBrushSize)).setProgress(100);
		// A wide brush, with rows five apart that start and end beyond the picture's edges, is
		// meant to leave no pixel covered.
		for (int y = -2; y < 44; y += 5) {
			stroke(-5, y, 65, y);
		}
		activity.findViewById(R.id.imageButtonIcDone).performClick();
		assertEquals(activity.getString(R.string.msg_empty_image), ShadowToast.getTextOfLatestToast());
		// An empty result only shows the toast and keeps the editor open.
		assertFalse(activity.isFinishing());
	}

	@Test
	public void historyKeepsFourStepsAndANewStepClearsRedo() throws Exception {
		ImageHistory history = new ImageHistory(RuntimeEnvironment.getApplication());
		Bitmap[] steps = new Bitmap[7];
		for (int i = 0; i < steps.length; i++) {
			steps[i] = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		}
		// With a single step, undo hands that same step back and does not go below it.
		history.saveBitmap(steps[0]);
		assertSame(steps[0], history.undo());
		for (int i = 1; i <= 5; i++) {
			// The steps are 3 ms apart because the history names its steps by the millisecond.
			Thread.sleep(3);
			history.saveBitmap(steps[i]);
		}
		assertSame(steps[4], history.undo());
		assertSame(steps[3], history.undo());
		assertSame(steps[2], history.undo());
		// After six saves, undo stops at step 2, so only four steps (2 to 5) are kept.
		assertSame(steps[2], history.undo());
		assertSame(steps[3], history.redo());
		assertTrue(history.canRedo());
		Thread.sleep(3);
		// A new step drops the redo steps, and redo then returns the newest step.
		history.saveBitmap(steps[6]);
		assertFalse(history.canRedo());
		assertSame(steps[6], history.redo());
		// The cache keeps only the undo steps 2, 3 and 6; the dropped redo steps leave it.
		Field cache = MemoryCache.class.getDeclaredField("cache");
		cache.setAccessible(true);
		// The map is read by reflection from MemoryCache's private field cache.
		assertEquals(3, ((Map<?, ?>) cache.get(history.imageLoader.cache)).size());
	}

	@Test
	public void pinchNeverScalesBelowMinimumAndRotationWrapsToHalfTurn() {
		// Pointers start 100 apart, and at 120 the factor is 1.2. At 5 apart the ratio is far
		// below 0.3, but the factor stays at 0.3.
		ZoomGestureDetector zoom = new ZoomGestureDetector(null);
		zoom.onTouchEvent(event(MotionEvent.ACTION_DOWN, 0, 0));
		zoom.onTouchEvent(event(pointerDown(), 0, 0, 100, 0));
		zoom.onTouchEvent(event(MotionEvent.ACTION_MOVE, 0, 0, 120, 0));
		assertEquals(1.2f, zoom.getScaleFactor(), 0.001f);
		zoom.onTouchEvent(event(MotionEvent.ACTION_MOVE, 0, 0, 5, 0));
		assertEquals(0.3f, zoom.getScaleFactor(), 0.001f);

		// From -170 to 170 degrees is 340, reported as -20; the other way round as 20.
		float x = (float) (100 * Math.cos(Math.toRadians(170)));
		float y = (float) (100 * Math.sin(Math.toRadians(170)));
		RotateGestureDetector rotate = new RotateGestureDetector(null);
		rotate.onTouchEvent(event(MotionEvent.ACTION_DOWN, 0, 0));
		rotate.onTouchEvent(event(pointerDown(), 0, 0, x, -y));
		rotate.onTouchEvent(event(MotionEvent.ACTION_MOVE, 0, 0, x, y));
		assertEquals(-20f, rotate.getAngle(), 0.01f);
		// A fresh second-pointer down restarts the angle, now going from 170 to -170.
		rotate.onTouchEvent(event(pointerDown(), 0, 0, x, y));
		rotate.onTouchEvent(event(MotionEvent.ACTION_MOVE, 0, 0, x, -y));
		assertEquals(20f, rotate.getAngle(), 0.01f);
	}

	/**
	 * Passes only the trimmed file's path, under the editimagepath key.
	 */
	private Intent savedCutIntent() {
		return new Intent(RuntimeEnvironment.getApplication(), EditActivity.class)
			.putExtra("editimagepath", dir + "pic_trimmed.png");
	}

	private void open(Intent intent) {
		// setup runs the activity through create, start and resume. Idling then runs the work it
		// posted, so the view has its size before any stroke.
		activity = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		view = (EraseView) activity.findViewById(R.id.sticker);
	}

	/** A one-finger stroke from one point of the picture to another. */
	private void stroke(float fromX, float fromY, float toX, float toY) {
		// The history names its steps by the millisecond.
		sleep(3);
		// The picture is fitted and centred, so picture point (x, y) is at (cx + x*scale, cy +
		// y*scale). For example, with scale 12 on a 720-wide view, cx is 0 and picture column 25
		// lands at view x 300.
		float scale = Math.min(view.getWidth() / 60f, view.getHeight() / 40f);
		float cx = view.getWidth() / 2f - 30 * scale, cy = view.getHeight() / 2f - 20 * scale;
		view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, cx + fromX * scale, cy + fromY * scale));
		// One down, nine moves and an up at the end point, evenly spaced along the line.
		for (int i = 1; i <= 10; i++) {
			float x = cx + (fromX + (toX - fromX) * i / 10) * scale;
			float y = cy + (fromY + (toY - fromY) * i / 10) * scale;
			view.dispatchTouchEvent(event(i < 10 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP, x, y));
		}
	}

	private void pickEffect(int effectId) {
		activity.findViewById(effectId).performClick();
	}

	private void confirm(int buttonId) {
		// The dialog from the last effect pick is reset after use, so the next lookup cannot
		// return this one again.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.findViewById(buttonId).performClick();
		assertFalse(dialog.isShowing());
		ShadowAlertDialog.reset();
	}

	private void original() {
		pickEffect(R.drawable.effect_orignal_normal);
		// The original effect must bring back the unfiltered cut, checked at a pixel the tests
		// leave unerased.
		assertEquals(cut.getPixel(30, 10), pixel(30, 10));
	}

	private int pixel(int x, int y) {
		// Coordinates are picture pixels of the 60x40 erased bitmap, not view pixels.
		return view.getErasedBitmap().getPixel(x, y);
	}

	private void awaitPixel(int x, int y, int expected) {
		await(() -> pixel(x, y) == expected);
		assertEquals(expected, pixel(x, y));
	}

	private static void await(BooleanSupplier condition) {
		// Gives up after 500 rounds of 10 ms without failing, so callers assert afterwards, as
		// awaitPixel does.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	private static int pointerDown() {
		// Pointer index 1 is shifted in, so the down belongs to the second finger.
		return MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
	}

	private static MotionEvent event(int action, float... xy) {
		// xy holds x and y pairs, one pair per pointer, with ids 0, 1 and so on.
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		// Times, meta state and flags are all 0, and precision is 1, since only the pointer
		// positions matter here.
		return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	private static int[] pixels(Bitmap bitmap, int x, int y, int w, int h) {
		int[] pixels = new int[w * h];
		// The region is read row by row with stride w into a w*h array.
		bitmap.getPixels(pixels, 0, w, x, y, w, h);
		return pixels;
	}

	private void save(Bitmap bitmap, String name) throws Exception {
		try (FileOutputStream out = new FileOutputStream(dir + name + ".png")) {
			// PNG is lossless, so the saved files decode to exactly these pixels.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
