/*
 * Drives the Player sticker screen under Robolectric and checks it by comparing snapshots from
 * StickerView.getFinalBitmap. The first three tests launch Player, add stickers and text through
 * the stub picker activities, and then move or remove them with MotionEvents built by touch().
 * changed() reduces two snapshots to the box of differing pixels, so each check concerns only what
 * one step altered. The last two tests build ImageSticker and TextSticker directly and probe
 * place(), which refuses positions past the margin and keeps the last accepted state.
 */
package com.torlelin.editor.painting.ui;

import static com.torlelin.editor.painting.ui.PlayerJobTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.caldadex.ndk.NativeBlurProcess;
import com.km.gallerywithstickerlibrary.sticker.StickerCategoryActivity;
import com.km.textartlib.TextArtLibActivity;
import com.km.view.ImageSticker;
import com.km.view.StickerTransforms.TransformState;
import com.km.view.StickerView;
import com.km.view.TextSticker;
import com.torlelin.editor.painting.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Blur-frame editor: stickers, text, moving them, tap to remove. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PlayerStickerTest {
	/** Player as PlayerLauncher starts it, with frame 0 over the red|blue photo. */
	static Player player() {
		// Both static fields are filled before buildActivity, so they are already set when setup()
		// runs the activity's lifecycle.
		PhotoPickScreen.capturedBitmap = photo();
		// With the stub blur, radius 20 becomes two passes of a 21-pixel box in each direction (r
		// = round(20 / 2) = 10).
		Player.blurredBitmap = NativeBlurProcess.blur(PhotoPickScreen.capturedBitmap, 20);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Player.class).putExtra("SelectedFrame", 0);
		Player player = Robolectric.buildActivity(Player.class, intent).setup().get();
		idle();
		return player;
	}

	static void addSticker(Player player) {
		player.onClickAddSticker(null);
		answer(player, StickerCategoryActivity.class, picker -> {
			// Tapping cell 0 makes the stub picker copy the first asset sticker into the cache
			// folder and finish with its path.
			GridView grid = find(picker.getWindow().getDecorView(), GridView.class, null);
			grid.performItemClick(grid.getChildAt(0), 0, 0);
		});
	}

	static void addText(Player player, String text) {
		player.onClickAddText(null);
		answer(player, TextArtLibActivity.class, maker -> {
			find(maker.getWindow().getDecorView(), EditText.class, null).setText(text);
			find(maker.getWindow().getDecorView(), TextView.class, "Done").performClick();
			// An empty field makes the stub maker show a toast and stay open without a result, so
			// Player must receive nothing.
			if (text.isEmpty()) {
				assertEquals("Type some text first", ShadowToast.getTextOfLatestToast());
				assertFalse(maker.isFinishing());
			}
		});
	}

	/** The box around the pixels that differ. */
	static Rect changed(Bitmap a, Bitmap b) {
		// Both bitmaps must be the same size. The pixels are read row by row into flat arrays, so
		// index i is the pixel at x = i % w, y = i / w.
		int w = a.getWidth(), h = a.getHeight();
		int[] pa = new int[w * h], pb = new int[w * h];
		a.getPixels(pa, 0, w, 0, 0, w, h);
		b.getPixels(pb, 0, w, 0, 0, w, h);
		Rect box = new Rect();
		for (int i = 0; i < pa.length; i++) {
			if (pa[i] != pb[i]) {
				// For example, with w = 720, i = 1445 adds the cell [5, 2, 6, 3]. If no pixel
				// differs, the box stays empty (0, 0, 0, 0).
				box.union(i % w, i / w, i % w + 1, i / w + 1);
			}
		}
		return box;
	}

	static void assertCentre(Rect box, float x, float y) {
		// A centre within 3 px in either axis passes. The box is printed in the failure message.
		assertEquals(box.toString(), x, box.exactCenterX(), 3);
		assertEquals(box.toString(), y, box.exactCenterY(), 3);
	}

	/** Pointer i of the event is at xy[2i], xy[2i+1]. */
	static void touch(StickerView view, int action, float... xy) {
		// Pointer ids equal their indexes, and a trailing odd value is ignored.
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		// Both times, the meta and button state, device, edge flags, source and flags are 0, and
		// precision is 1. The event goes straight to the view, bypassing the activity window.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	static void drag(StickerView view, float x, float y, float toX, float toY) {
		touch(view, MotionEvent.ACTION_DOWN, x, y);
		// A single MOVE carries the whole drag, so the view sees one jump from the down point.
		touch(view, MotionEvent.ACTION_MOVE, toX, toY);
		touch(view, MotionEvent.ACTION_UP, toX, toY);
	}

	static void tap(StickerView view, float x, float y) {
		touch(view, MotionEvent.ACTION_DOWN, x, y);
		touch(view, MotionEvent.ACTION_UP, x, y);
		// idle() runs after the UP so that the caller can then look for a dialog.
		idle();
	}

	@Test
	public void pickedStickerAndTypedTextAppearCentred() {
		Player player = player();
		StickerView view = player.stickerView;
		float cx = view.getWidth() / 2f, cy = view.getHeight() / 2f;
		Bitmap framed = view.getFinalBitmap();
		addSticker(player);
		Bitmap withSticker = view.getFinalBitmap();
		// The box covers only the sticker's pixels, because the two snapshots differ by the
		// sticker alone.
		Rect sticker = changed(framed, withSticker);
		assertCentre(sticker, cx, cy);

		addText(player, "");
		// The empty attempt must leave the picture pixel for pixel as it was.
		assertTrue(withSticker.sameAs(view.getFinalBitmap()));
		addText(player, "Hello");
		Rect text = changed(withSticker, view.getFinalBitmap());
		assertCentre(text, cx, cy);
		// The stub renders "Hello" tightly cropped, so its box is more than twice as wide as it is
		// tall.
		assertTrue(text.toString(), text.width() > 2 * text.height());
	}

	@Test
	public void dragMovesAndPinchScalesTheStickerUnderTheFinger() {
		Player player = player();
		StickerView view = player.stickerView;
		float cx = view.getWidth() / 2f, cy = view.getHeight() / 2f;
		Bitmap framed = view.getFinalBitmap();
		addSticker(player);
		Bitmap withSticker = view.getFinalBitmap();
		// This is the sticker's footprint at its first scale, checked against the pinch result
		// below.
		int width = changed(framed, withSticker).width();
		addText(player, "Hello");
		// The text is on top, so it is what moves.
		drag(view, cx, cy, cx - 200, cy - 250);
		Bitmap moved = view.getFinalBitmap();
		// Comparing against withSticker rather than framed leaves only the text at its new place,
		// so the box centre is where the drag ended.
		assertCentre(changed(withSticker, moved), cx - 200, cy - 250);
		// Past the 100 px margin: refused, the text stays.
		drag(view, cx - 200, cy - 250, -500, cy - 250);
		assertTrue(moved.sameAs(view.getFinalBitmap()));

		// The text now sits away from the centre, so these fingers land on the sticker. They start
		// 80 px apart and spread to 160 px, a factor of 2.
		touch(view, MotionEvent.ACTION_DOWN, cx - 40, cy);
		// The action code carries pointer index 1 in its index bits, marking the second finger as
		// the one going down.
		touch(view, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx - 40, cy, cx + 40, cy);
		touch(view, MotionEvent.ACTION_MOVE, cx - 80, cy, cx + 80, cy);
		touch(view, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx - 80, cy, cx + 80, cy);
		touch(view, MotionEvent.ACTION_UP, cx - 80, cy);
		// The scaled sticker covers its old footprint, so the box is the new size: about twice the
		// first width, within 4 px.
		Rect pinched = changed(moved, view.getFinalBitmap());
		assertCentre(pinched, cx, cy);
		assertEquals(2 * width, pinched.width(), 4);
		// Neither the drag nor the pinch may count as a tap, so no removal dialog appears.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void tapOnTextAsksBeforeRemovingIt() {
		Player player = player();
		StickerView view = player.stickerView;
		float cx = view.getWidth() / 2f, cy = view.getHeight() / 2f;
		Bitmap framed = view.getFinalBitmap();
		// At this point only the frame is under the finger.
		tap(view, cx + 200, cy);
		assertNull("the frame is not offered for removal", ShadowAlertDialog.getLatestAlertDialog());
		addText(player, "Hello");
		Bitmap withText = view.getFinalBitmap();

		tap(view, cx, cy);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// No closes the dialog and keeps the text.
		dialog.findViewById(R.id.buttonDialogNo).performClick();
		assertFalse(dialog.isShowing());
		assertTrue(withText.sameAs(view.getFinalBitmap()));

		tap(view, cx, cy);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.findViewById(R.id.buttonDialogYes).performClick();
		assertFalse(dialog.isShowing());
		// Yes removes the text, and the picture matches the framed snapshot exactly.
		assertTrue(framed.sameAs(view.getFinalBitmap()));
	}

	@Test
	public void imageStickerLaysOutAtOriginThenTakesUniformScaleWithinItsMargin() {
		android.content.res.Resources res = RuntimeEnvironment.getApplication().getResources();
		Bitmap bitmap = Bitmap.createBitmap(101, 60, Bitmap.Config.ARGB_8888);
		ImageSticker sticker = new ImageSticker(bitmap, bitmap, res);
		sticker.setup(res, new int[] { 10, 20 });
		// First layout: natural size, top-left at the origin, whatever spot setup drew.
		assertEquals(60.5f, sticker.getCenterX(), 0.01f);
		assertEquals(50f, sticker.getCenterY(), 0.01f);
		assertEquals(1f, sticker.getScaleX(), 0);
		assertTrue(sticker.contains(111, 80) && !sticker.contains(112, 80));

		// Both axes come out at 2, although the state gives two different factors.
		assertTrue(sticker.place(new TransformState(300, 400, 2, 3, 0.5f, 0.3f)));
		assertEquals(2f, sticker.getScaleX(), 0);
		assertEquals(2f, sticker.getScaleY(), 0);
		// Half width 101 / 2 * 2 = 100: on a 720 px screen the left edge may reach 620, no further.
		assertTrue(sticker.place(new TransformState(720, 400, 2, 2, 2, 0.3f)));
		assertFalse(sticker.place(new TransformState(721, 400, 2, 2, 2, 0)));
		// With a half height of 60, a centre at 39 puts the bottom edge at 99, short of the 100 px
		// margin.
		assertFalse(sticker.place(new TransformState(300, 39, 2, 2, 2, 0)));
		// Refused calls change nothing, so the centre and the rotation of 0.3 stay as the last
		// accepted call left them.
		assertEquals(720f, sticker.getCenterX(), 0);
		assertEquals(0.3f, sticker.getRotation(), 0);
	}

	@Test
	public void textStickerPlacesWithinItsMarginAndDrawsItsText() {
		TextSticker sticker = new TextSticker("Hello", 40, RuntimeEnvironment.getApplication().getResources());
		sticker.textColor = Color.RED;
		assertTrue(sticker.place(new TransformState(360, 640, 1, 1, 1, 0)));
		// The refused call leaves the centre at 640, as the next check shows.
		assertFalse(sticker.place(new TransformState(360, 1400, 1, 1, 1, 0)));
		assertEquals(640f, sticker.getCenterY(), 0);
		Bitmap screen = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
		sticker.draw(new Canvas(screen));
		// Only exactly red pixels count, so anti-aliased edges are excluded. A 120 x 80 box around
		// the centre (360, 640) needs more than 50 of them.
		int red = 0;
		for (int x = 300; x < 420; x++) {
			for (int y = 600; y < 680; y++) {
				red += screen.getPixel(x, y) == Color.RED ? 1 : 0;
			}
		}
		assertTrue(red > 50);
	}
}
