/*
 * Runs the cut-collage screens under Robolectric. MainActivity picks a photo through the gallery
 * and CutActivity loads it. A one-finger trace then outlines a region, and Cut writes a set of
 * files to the cut folder and opens AdvancedImageDisplayScreen. That screen can delete a cut, move
 * it to Pictures, or hand it to EditActivity. Other tests cover a tiny outline, a cut folder that
 * cannot be written, an undecodable photo, and the settings screen with its colour picker. The cut
 * folder's path is static and the folder lasts across tests, so file counts are compared before
 * and after. waitFor and load poll while idling the main looper. next() consumes the
 * started-intent queue as it searches.
 */
package com.torlelin.editor.painting.cutcollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.km.colorpickerview.dialog.ColorPickerDialog;
import com.km.gallerywithstickerlibrary.gallery.GalleryTabActivity;
import com.torlelin.editor.painting.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.locks.LockSupport;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CutCollageTest {
	/** Files in the cut folder (its path is fixed when CutConstants loads, so tests may share it). */
	private static int cuts() {
		// File.list() returns null when the folder does not exist yet, which is counted as 0
		// files.
		String[] names = new File(CutConstants.advanceCutDirPath).list();
		return names == null ? 0 : names.length;
	}

	@Test
	public void homePickTraceAndCutSavesThreeFilesAndOpensTheSavedCut() throws Exception {
		// With advanced edit on, the saved-cut screen later opens the editor straight away.
		CutSettings.setAdvEditEnabled(app(), true);
		File photo = photo(900, 600, Color.BLUE);
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(home, home.getString(R.string.cut_photo));
		Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals(GalleryTabActivity.class.getName(), pick.getComponent().getClassName());
		shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("path", photo.getPath()));
		Intent open = next(home, CutActivity.class);
		assertEquals(photo.getPath(), open.getStringExtra("path"));

		CutActivity cut = load(open);
		// Counted after loading, so files left by earlier tests do not affect the expected
		// difference.
		int before = cuts();
		int w = cut.cutView.getWidth(), h = cut.cutView.getHeight();
		// A full circle centred in the view with a radius of a quarter of its width. Its rightmost
		// point, (w/2 + w/4, h/2), must be drawn red on the view.
		trace(cut.cutView, w / 2f, h / 2f, w / 4f, true);
		Bitmap shown = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		cut.cutView.draw(new Canvas(shown));
		assertEquals(Color.RED, shown.getPixel(w / 2 + w / 4, h / 2));
		click(cut, cut.getString(R.string.cut));
		Intent[] saved = new Intent[1];
		// The lambda stores the intent it finds, because next() removes intents from the queue and
		// the same one cannot be fetched twice.
		waitFor(() -> (saved[0] = next(cut, AdvancedImageDisplayScreen.class)) != null);
		// One cut writes three files: trimmed, cropped and original.
		assertEquals(before + 3, cuts());
		String trimmedPath = saved[0].getStringExtra(AdvancedImageDisplayScreen.EXTRA_IMAGE_PATH);
		// The cropped and original files share the trimmed file's base name, with their own
		// suffixes and .png.
		String name = trimmedPath.substring(0, trimmedPath.indexOf(CutConstants.trimmedSuffix));
		Bitmap cropped = BitmapFactory.decodeFile(name + CutConstants.croppedSuffix + ".png");
		Bitmap original = BitmapFactory.decodeFile(name + CutConstants.originalSuffix + ".png");
		Bitmap trimmed = BitmapFactory.decodeFile(trimmedPath);
		assertEquals(w, cropped.getWidth());
		assertEquals(h, cropped.getHeight());
		assertEquals(Color.BLUE, cropped.getPixel(w / 2, h / 2));
		// x = w/10 lies left of the circle's edge at w/4. The cropped image is transparent there,
		// and the original still shows blue.
		assertEquals(0, Color.alpha(cropped.getPixel(w / 10, h / 2)));
		assertEquals(Color.BLUE, original.getPixel(w / 10, h / 2));
		assertEquals(0, Color.alpha(original.getPixel(w / 2, 1)));
		// The trimmed image is the circle's bounding box, a diameter of w/2, within 2 px.
		assertEquals(w / 2, trimmed.getWidth(), 2);
		assertEquals(w / 2, trimmed.getHeight(), 2);

		// With advanced edit on, the saved-cut screen opens the editor at once; the edit shows on return.
		AdvancedImageDisplayScreen screen = Robolectric.buildActivity(AdvancedImageDisplayScreen.class, saved[0]).setup().get();
		// Idling lets the screen launch the editor it opened automatically.
		idle();
		Intent edit = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals(trimmedPath, edit.getStringExtra("editimagepath"));
		// The file is overwritten with a 7x5 bitmap, standing for the editor's output. After
		// RESULT_OK the screen must reload the path, which a width of 7 proves.
		write(Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888), new File(trimmedPath));
		shadowOf(screen).receiveResult(edit, Activity.RESULT_OK, new Intent().putExtra("path", trimmedPath));
		BitmapDrawable drawable = (BitmapDrawable) ((ImageView) screen.findViewById(R.id.imageview_cut)).getDrawable();
		assertEquals(7, drawable.getBitmap().getWidth());
	}

	@Test
	public void tinyOutlineShowsTheErrorAndWritesNothing() throws Exception {
		CutActivity cut = load(new Intent().putExtra("path", photo(900, 600, Color.BLUE).getPath()));
		int before = cuts();
		// A radius-2.5 scribble (y runs through 3a) stays inside a 5-px box, below any usable
		// area.
		trace(cut.cutView, 300, 300, 2.5f, false);
		click(cut, cut.getString(R.string.cut));
		// The wait ends on the copy toast, a sign that the cut step has run. The small-area error
		// must also have been shown, and no file or screen may follow.
		waitFor(() -> ShadowToast.showedToast(cut.getString(R.string.msg_copy_photo_sucess)));
		assertTrue(ShadowToast.showedToast(cut.getString(R.string.msg_small_area_error)));
		assertEquals(before, cuts());
		assertNull(next(cut, AdvancedImageDisplayScreen.class));
	}

	@Test
	public void aCutThatCannotBeWrittenSaysSoInsteadOfSuccess() throws Exception {
		CutActivity cut = load(new Intent().putExtra("path", photo(900, 600, Color.BLUE).getPath()));
		// A plain file where the cut folder should be, so no cut file can be written.
		File dir = new File(CutConstants.advanceCutDirPath), kept = new File(dir.getPath() + ".kept");
		dir.getParentFile().mkdirs();
		dir.renameTo(kept);
		write(null, dir);
		try {
			trace(cut.cutView, cut.cutView.getWidth() / 2f, cut.cutView.getHeight() / 2f, cut.cutView.getWidth() / 4f, true);
			click(cut, cut.getString(R.string.cut));
			waitFor(() -> ShadowToast.getLatestToast() != null);
			assertEquals(cut.getString(R.string.msg_save_error), ShadowToast.getTextOfLatestToast());
			assertNull(next(cut, AdvancedImageDisplayScreen.class));
		} finally {
			dir.delete();
			kept.renameTo(dir);
		}
	}

	@Test
	public void undecodablePhotoSaysSoAndCloses() throws Exception {
		File bad = new File(Environment.getExternalStorageDirectory(), "bad.jpg");
		write(null, bad);
		CutActivity cut = load(new Intent().putExtra("path", bad.getPath()));
		assertTrue(cut.isFinishing());
		assertTrue(ShadowToast.showedToast(cut.getString(R.string.msg_unable_to_load)));
	}

	@Test
	public void deleteAsksThenRemovesTheImageAndItsCompanions() throws Exception {
		// set[0] is the trimmed image being shown, set[1..2] are its companions, and set[3] has a
		// different base name, so it must survive.
		File[] set = cutSet("cut1", "cut1_trimmed.png", "cut1_cropped.png", "cut1_original.png", "cut2_cropped.png");
		AdvancedImageDisplayScreen screen = screen(set[0]);
		click(screen, screen.getString(R.string.delete));
		// The negative answer must leave every file in place.
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(set[0].exists() && set[1].exists());
		click(screen, screen.getString(R.string.delete));
		answer(AlertDialog.BUTTON_POSITIVE);
		assertFalse(set[0].exists() || set[1].exists() || set[2].exists());
		assertTrue(set[3].exists());
		assertTrue(screen.isFinishing());
		assertTrue(ShadowToast.showedToast(screen.getString(R.string.title_prev_photo_delete)));
		// After deleting, the screen finishes without opening the editor.
		assertNull(next(screen, EditActivity.class));
	}

	@Test
	public void deleteListenerFindsCompanionsByName() throws Exception {
		// A dot inside the name and a name without the trimmed suffix.
		for (String[] names : new String[][] { { "my.cut_trimmed.png", "my.cut_cropped.png", "my.cut_original.png" },
				{ "plain.png", "plain_cropped.png", "plain_original.png" } }) {
			File[] set = cutSet("x", names);
			AdvancedImageDisplayScreen screen = screen(set[0]);
			// The listener is called directly with a null dialog, skipping the confirmation step.
			new DeleteImageListener(screen).onClick(null, AlertDialog.BUTTON_POSITIVE);
			for (File f : set) {
				assertFalse(f.getName(), f.exists());
			}
		}
	}

	@Test
	public void moveToGalleryAsksThenMovesIntoPictures() throws Exception {
		File image = cutSet("cut3", "cut3_trimmed.png")[0];
		AdvancedImageDisplayScreen screen = screen(image);
		click(screen, screen.getString(R.string.move_to_gallery));
		answer(AlertDialog.BUTTON_POSITIVE);
		File moved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), image.getName());
		assertTrue(moved.exists());
		assertFalse(image.exists());
		assertTrue(screen.isFinishing());
		// The moved file is announced with a media-scanner broadcast for its new path.
		Intent scan = shadowOf(app()).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(moved.getPath(), scan.getData().getPath());
	}

	@Test
	public void settingsTogglesAndColourPickerStoreAndShowTheirValues() throws Exception {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(home, home.getString(R.string.settings));
		Intent open = next(home, SettingScreen.class);
		SettingScreen settings = Robolectric.buildActivity(SettingScreen.class, open).setup().get();
		// By default magnify cut is on and advanced edit is off. Each click must flip both the
		// stored setting and the icon.
		assertEquals(R.drawable.btn_on, shownRes(settings, R.id.imageview_checkbox_mgnify_cut));
		assertEquals(R.drawable.btn_off, shownRes(settings, R.id.imageview_checkbox_mgnify_adv_edit));
		settings.findViewById(R.id.imageview_checkbox_mgnify_cut).performClick();
		settings.findViewById(R.id.imageview_checkbox_mgnify_adv_edit).performClick();
		assertFalse(CutSettings.isMagnifyCutEnabled(settings));
		assertTrue(CutSettings.isAdvEditEnabled(settings));
		assertEquals(R.drawable.btn_off, shownRes(settings, R.id.imageview_checkbox_mgnify_cut));
		assertEquals(R.drawable.btn_on, shownRes(settings, R.id.imageview_checkbox_mgnify_adv_edit));

		// The picker opens at the stored colour: red at first, then green once accepted.
		// Cancelling must keep green in the settings and on the swatch.
		pickColour(settings, new int[] { 255, 0, 0 }, new int[] { 0, 200, 0 }, AlertDialog.BUTTON_POSITIVE);
		int green = Color.rgb(0, 200, 0);
		assertEquals(green, CutSettings.getCurrentColor(settings));
		View swatch = settings.findViewById(R.id.imageview_current_color);
		assertEquals(green, ((ColorDrawable) swatch.getBackground()).getColor());
		pickColour(settings, new int[] { 0, 200, 0 }, new int[] { 0, 0, 255 }, AlertDialog.BUTTON_NEGATIVE);
		assertEquals(green, CutSettings.getCurrentColor(settings));
		assertEquals(green, ((ColorDrawable) swatch.getBackground()).getColor());
	}

	/** Opens the picker, checks it starts at from, moves its bars to to and presses button. */
	private void pickColour(SettingScreen settings, int[] from, int[] to, int button) {
		settings.findViewById(R.id.imageview_current_color).performClick();
		ColorPickerDialog picker = (ColorPickerDialog) ShadowAlertDialog.getLatestAlertDialog();
		// The dialog's custom view wraps one group. Children 1 to 3 of that group are the red,
		// green and blue bars.
		ViewGroup bars = (ViewGroup) picker.findViewById(android.R.id.custom);
		bars = (ViewGroup) bars.getChildAt(0);
		for (int i = 0; i < 3; i++) {
			SeekBar bar = (SeekBar) bars.getChildAt(i + 1);
			assertEquals(from[i], bar.getProgress());
			bar.setProgress(to[i]);
		}
		picker.getButton(button).performClick();
		idle();
	}

	private static int shownRes(Activity a, int id) {
		// Robolectric records which resource a drawable was created from, which shows the icon in
		// use.
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** The next intent started for class c, skipping others. */
	private static Intent next(Activity a, Class<?> c) {
		// Each call removes one intent from the queue, so intents for other classes are dropped.
		// The result is null once the queue is empty.
		for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null;) {
			if (c.getName().equals(i.getComponent().getClassName())) {
				return i;
			}
		}
		return null;
	}

	private static void answer(int button) {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
		idle();
	}

	private AdvancedImageDisplayScreen screen(File image) {
		Intent intent = new Intent(app(), AdvancedImageDisplayScreen.class)
				.putExtra(AdvancedImageDisplayScreen.EXTRA_IMAGE_PATH, image.getPath());
		return Robolectric.buildActivity(AdvancedImageDisplayScreen.class, intent).setup().get();
	}

	/** Writes small PNGs of the given names into a folder of its own. */
	private static File[] cutSet(String dirName, String... names) throws Exception {
		// Each set gets a folder of its own, so files from different tests do not mix.
		File dir = new File(Environment.getExternalStorageDirectory(), dirName);
		dir.mkdirs();
		File[] files = new File[names.length];
		for (int i = 0; i < names.length; i++) {
			files[i] = new File(dir, names[i]);
			write(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), files[i]);
		}
		return files;
	}

	private static File photo(int w, int h, int colour) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(colour);
		// Every call reuses photo.png, overwriting the previous test's photo.
		File file = new File(Environment.getExternalStorageDirectory(), "photo.png");
		write(bitmap, file);
		return file;
	}

	/** Writes bitmap as PNG, or some bytes that are no image when bitmap is null. */
	private static void write(Bitmap bitmap, File file) throws Exception {
		try (FileOutputStream out = new FileOutputStream(file)) {
			if (bitmap == null) {
				out.write("not an image".getBytes());
			} else {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
	}

	/** Starts CutActivity and waits until its photo is loaded or it closes. */
	private static CutActivity load(Intent intent) throws Exception {
		CutActivity cut = Robolectric.buildActivity(CutActivity.class,
				intent.setClass(app(), CutActivity.class)).setup().get();
		// The wait ends when the loading dialog closes or the activity is finishing, which is what
		// a failed decode does.
		waitFor(() -> !cut.loadingDialog.isShowing() || cut.isFinishing());
		return cut;
	}

	/** Traces a circle (or a scribble inside it) round cx, cy with one finger. */
	private static void trace(View view, float cx, float cy, float r, boolean circle) {
		long t = SystemClock.uptimeMillis();
		// 37 events, 16 ms apart: down at angle 0, moves, then up at 360 degrees back at the
		// start, which closes the loop. In scribble mode y swings three times while x goes round
		// once.
		for (int i = 0; i <= 36; i++) {
			double a = Math.PI * 2 * i / 36;
			float x = (float) (cx + r * Math.cos(a)), y = (float) (cy + r * Math.sin(circle ? a : 3 * a));
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 36 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			MotionEvent e = MotionEvent.obtain(t, t + i * 16, action, x, y, 0);
			view.dispatchTouchEvent(e);
			e.recycle();
		}
		idle();
	}

	private static void click(Activity activity, String label) {
		click(activity.getWindow().getDecorView(), label);
		idle();
	}

	/**
	 * Depth-first search that clicks only the first Button whose label matches. It returns true on
	 * that match, which stops the search.
	 */
	private static boolean click(View view, String label) {
		if (view instanceof Button && label.equals(((Button) view).getText().toString())) {
			return view.performClick();
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (click(((ViewGroup) view).getChildAt(i), label)) {
					return true;
				}
			}
		}
		return false;
	}

	private static void waitFor(Callable<Boolean> done) throws Exception {
		boolean ok = false;
		// Up to 1000 polls 20 ms apart, about 20 s, with the main looper idled before each pause.
		for (int i = 0; i < 1000 && !(ok = done.call()); i++) {
			idle();
			LockSupport.parkNanos(20_000_000L);
		}
		assertTrue("timed out", ok);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static android.app.Application app() {
		return org.robolectric.RuntimeEnvironment.getApplication();
	}
}
