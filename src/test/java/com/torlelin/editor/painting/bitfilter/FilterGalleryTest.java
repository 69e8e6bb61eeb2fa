/*
 * Drives the bit-effect screen from the start screen. pickThrough writes a four-colour JPEG, taps
 * the named start-screen button, answers the gallery request with the file path and returns the
 * intent that was started next. settle() runs the main looper until AsyncTask work has finished.
 * That work goes to a single background thread, which pickThrough installs. The shared running
 * counter is only updated by that override, so settle() waits for background work only after
 * pickThrough has run. The main test walks all twenty presets, shuffles and saves, and checks the
 * saved file through savedJpeg. A second test checks that FilterView accepts a bitmap before it is
 * laid out.
 */
package com.torlelin.editor.painting.bitfilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.km.gallerywithstickerlibrary.gallery.GalleryTabActivity;
import com.torlelin.editor.painting.R;
import com.torlelin.editor.painting.bitfilter.util.FilterView;
import com.torlelin.editor.painting.bitfilter.util.GalleryState;
import com.torlelin.editor.painting.bitfilter.util.MosaicRenderer;
import com.torlelin.editor.painting.ui.PhotoPickScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The bit-effect screen as the start screen opens it; its helpers serve the filter
 * screen's test too.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FilterGalleryTest {
	/**
	 * Counts tasks that have been handed to the executor but have not finished. It is incremented
	 * before the task is queued, so settle() never sees zero while a task is still waiting.
	 */
	private static final AtomicInteger running = new AtomicInteger();

	@Test
	public void bitEffectScreenFiltersShufflesAndSaves() throws Exception {
		Intent intent = pickThrough("Bit effects");
		assertEquals(FilterActivityGallery.class.getName(), intent.getComponent().getClassName());
		FilterActivityGallery screen = Robolectric.buildActivity(FilterActivityGallery.class, intent).setup().get();
		settle();
		FilterView view = screen.findViewById(R.id.filterView);
		// The picture shown on opening is kept so it can later be checked to equal one of the
		// twenty presets.
		Bitmap random = view.getResultBitmap();
		Bitmap original = GalleryState.currentBitmap;
		// The 640-wide picked photo is held at 720 px wide. Every preset output and the saved JPEG
		// are compared against this size.
		assertEquals(720, original.getWidth());

		screen.findViewById(R.id.layout_filter).performClick();
		assertEquals(View.GONE, screen.findViewById(R.id.main_tab).getVisibility());
		ViewGroup list = screen.findViewById(R.id.textureLayout);
		assertEquals(20, list.getChildCount());
		Bitmap[] shown = new Bitmap[20];
		for (int i = 0; i < 20; i++) {
			list.getChildAt(i).performClick();
			settle();
			shown[i] = view.getResultBitmap();
			assertEquals(original.getWidth(), shown[i].getWidth());
			assertEquals(original.getHeight(), shown[i].getHeight());
			// Each preset keeps the held size, and only item 0 matches item 0, so all twenty
			// presets give different pictures.
			assertEquals("item " + i, i == 0, shown[i].sameAs(shown[0]));
		}
		// The second preset must give a grey pixel, with equal red, green and blue, at (100, 100).
		int gray = shown[1].getPixel(100, 100);
		assertTrue(Color.red(gray) == Color.green(gray) && Color.green(gray) == Color.blue(gray));
		// "Mosaic" (preset 10): a tint of 0, 0, 0 keeps the colours under its square cells.
		assertTrue(shown[9].sameAs(MosaicRenderer.render(original, 8, 20, MosaicRenderer.MosaicShape.SQUARE)));
		assertTrue(oneOf(random, shown, 20));

		ViewGroup editTab = screen.findViewById(R.id.edit_tab);
		// The first child of the edit tab closes the preset list and brings back the main tab,
		// without finishing the screen.
		editTab.getChildAt(0).performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.main_tab).getVisibility());
		assertEquals(View.GONE, editTab.getVisibility());
		assertFalse(screen.isFinishing());

		Bitmap before = shown[19];
		// Shuffle may land on the preset that is already shown. Up to five clicks give it a chance
		// to change, and the loop stops at the first picture that differs from the last preset.
		for (int tries = 0; tries < 5 && view.getResultBitmap().sameAs(before); tries++) {
			screen.findViewById(R.id.layout_shuffle).performClick();
			settle();
		}
		assertFalse(view.getResultBitmap().sameAs(before));
		assertTrue(oneOf(view.getResultBitmap(), shown, 20));

		// The saved JPEG is 720 wide, the held size, not the size of the on-screen view.
		assertEquals(720, savedJpeg(screen, screen.findViewById(R.id.layout_save)).getWidth());
	}

	@Test
	public void filterViewTakesAPictureBeforeItsLayoutAndFitsItOnceLaidOut() {
		// The bitmap is set before the view has any size. After a 320x240 layout the 640x480
		// quarters must still show red in the top-left and yellow in the bottom-right corner.
		FilterView view = new FilterView(RuntimeEnvironment.getApplication());
		view.setBitmap(quarters(), false);
		view.layout(0, 0, 320, 240);
		Bitmap shown = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(shown));
		assertEquals(Color.RED, shown.getPixel(10, 10));
		assertEquals(Color.YELLOW, shown.getPixel(310, 230));
	}

	/**
	 * Linear search using sameAs, which compares size and pixels, over the first count entries.
	 */
	private static boolean oneOf(Bitmap picture, Bitmap[] pictures, int count) {
		for (int i = 0; i < count; i++) {
			if (picture.sameAs(pictures[i])) {
				return true;
			}
		}
		return false;
	}

	/** Clicks the view that saves, then decodes the one JPEG written to the Pictures folder. */
	public static Bitmap savedJpeg(Activity screen, View save) throws Exception {
		// The Pictures folder must contain exactly one .jpg afterwards, so only one save may
		// happen per test.
		save.performClick();
		settle();
		assertEquals(screen.getString(R.string.msg_photo_saved_to_gallery), ShadowToast.getTextOfLatestToast());
		File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
				.listFiles((dir, name) -> name.endsWith(".jpg"));
		assertEquals(1, files.length);
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A bounds-only decode reads the header, which gives the MIME type without allocating
		// pixels. The second, full decode returns the picture itself.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(files[0].getPath(), options);
		assertEquals("image/jpeg", options.outMimeType);
		return BitmapFactory.decodeFile(files[0].getPath());
	}

	/** Picks a 640x480 photo of four coloured quarters through the start screen's button. */
	public static Intent pickThrough(String button) throws Exception {
		// A single thread runs the AsyncTask bodies one at a time and in order. Their results are
		// still posted to the main looper, which settle() drains.
		ExecutorService pool = Executors.newSingleThreadExecutor();
		ShadowPausedAsyncTask.overrideExecutor(task -> {
			running.incrementAndGet();
			pool.execute(() -> {
				try {
					task.run();
				} finally {
					running.decrementAndGet();
				}
			});
		});
		// JPEG quality 95 keeps the quarter colours close to, but not exactly, pure.
		File file = new File(Environment.getExternalStorageDirectory(), "quarters.jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			quarters().compress(Bitmap.CompressFormat.JPEG, 95, out);
		}
		PhotoPickScreen start = Robolectric.buildActivity(PhotoPickScreen.class).setup().get();
		// The first child of the content view holds the start-screen buttons. Every button whose
		// label equals the given text is clicked.
		ViewGroup buttons = (ViewGroup) ((ViewGroup) start.findViewById(android.R.id.content)).getChildAt(0);
		for (int i = 0; i < buttons.getChildCount(); i++) {
			View child = buttons.getChildAt(i);
			if (child instanceof Button && ((Button) child).getText().toString().equals(button)) {
				child.performClick();
			}
		}
		ShadowActivity shadow = shadowOf(start);
		ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
		assertEquals(GalleryTabActivity.class.getName(), request.intent.getComponent().getClassName());
		// Answering the gallery request with RESULT_OK and a "path" extra triggers the start
		// screen's result handling. getNextStartedActivity() then returns the screen it opened, or
		// null if it opened none.
		shadow.receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("path", file.getPath()));
		return shadow.getNextStartedActivity();
	}

	/** Red, green, blue and yellow quarters, 640x480. */
	public static Bitmap quarters() {
		Bitmap photo = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(photo);
		int[] colours = { Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW };
		Paint paint = new Paint();
		for (int i = 0; i < 4; i++) {
			paint.setColor(colours[i]);
			// i % 2 picks the column and i / 2 the row. For example, i = 3 fills x 320..640 and y
			// 240..480, so yellow is the bottom-right quarter.
			canvas.drawRect(i % 2 * 320, i / 2 * 240, i % 2 * 320 + 320, i / 2 * 240 + 240, paint);
		}
		return photo;
	}

	/** Runs the main looper until no background task is left and its result is delivered. */
	public static void settle() throws InterruptedException {
		// The loop always idles at least once and repeats while tasks are outstanding. The sleep
		// gives the background thread time to run between idles.
		do {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(5);
		} while (running.get() > 0);
		// A task decrements the counter only after its body returns, and its result may be posted
		// just before that. This last idle delivers that final result.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
