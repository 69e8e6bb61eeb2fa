/*
 * Models an image sticker placed on screen: a main bitmap and a frame bitmap drawn into a box that
 * can be moved, scaled and rotated. The constructor records the screen size, and setup must run
 * next: it stores the origin and the bitmap size, picks a start position and scale, and calls
 * tryPlace. Later moves come through place, which turns a transform into a call to tryPlace.
 * tryPlace refuses any box that would leave less than a 100-pixel margin on screen, and it is the
 * only code that writes the box edges that draw and contains read.
 */
package com.km.view;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.DisplayMetrics;

public class ImageSticker {
	/**
	 * Drawn over the same box as the main bitmap when draw is asked for the frame; it is drawn
	 * with no paint.
	 */
	Bitmap frameBitmap;
	private Bitmap mainBitmap;
	/**
	 * The width of the sticker in pixels
	 */
	private int bitmapWidth;

	/**
	 * The height of the sticker in pixels
	 */
	private int bitmapHeight;

	/**
	 * The screen width
	 */
	private int screenWidth;

	/**
	 * The screen height
	 */
	private int screenHeight;

	/**
	 * The center X coordinate of the sticker
	 */
	private float centerX;

	/**
	 * The center Y coordinate of the sticker
	 */
	private float centerY;

	/**
	 * The x-scale factor of the sticker
	 */
	private float scaleX;

	/**
	 * The y-scale factor of the sticker
	 */
	private float scaleY;

	/**
	 * The rotation angle of the sticker in radians
	 */
	private float rotation;
	/**
	 * Bit 2 picks separate x and y scales in place; the start value 1 leaves that bit clear, so
	 * the uniform scale is used.
	 */
	private int flags = 1;
	private float left;
	private float top;
	private float right;
	private float bottom;
	/**
	 * The outline extends this many pixels past each edge of the box.
	 */
	private int borderWidth = 12;
	private boolean outlined;
	private boolean locked;
	/**
	 * Applied to both the sticker paint and the border paint on each draw.
	 */
	private int alpha = 255;
	private int borderColor = Color.WHITE;
	private Paint stickerPaint = new Paint();
	private Paint erasePaint = new Paint();
	/**
	 * Only shape 0 draws a rectangular border.
	 */
	private int shape = 0;
	/**
	 * The screen point for the top-left corner of the first layout; setup sets it, and tryPlace
	 * reads it on the first placement.
	 */
	int[] origin;
	/**
	 * Stays true until tryPlace accepts a placement, so a rejected first attempt still uses the
	 * origin layout next time.
	 */
	private boolean firstLayout = true;

	public ImageSticker(Bitmap mainBitmap, Bitmap frameBitmap, Resources res) {
		this.mainBitmap = mainBitmap;
		this.frameBitmap = frameBitmap;
		this.firstLayout = true;
		updateScreenSize(res);
	}

	/**
	 * The larger display side becomes the width in landscape and the height otherwise; for metrics
	 * of 1080x1920 in landscape this gives width 1920 and height 1080.
	 */
	private void updateScreenSize(Resources res) {
		DisplayMetrics dm = res.getDisplayMetrics();
		screenWidth = res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
				? Math.max(dm.widthPixels, dm.heightPixels)
				: Math.min(dm.widthPixels, dm.heightPixels);
		screenHeight = res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
				? Math.min(dm.widthPixels, dm.heightPixels)
				: Math.max(dm.widthPixels, dm.heightPixels);
	}

	private boolean tryPlace(float cx, float cy, float sx, float sy, float r) {
		// bitmapWidth / 2 is integer division done before the scale, so an odd width of 101 at
		// scale 2 gives a half width of 50 * 2 = 100.
		float halfWidth = bitmapWidth / 2 * sx;
		float halfHeight = bitmapHeight / 2 * sy;

		float newLeft = cx - halfWidth;
		float newTop = cy - halfHeight;
		float newRight = cx + halfWidth;
		float newBottom = cy + halfHeight;
		// Rejects a box whose left edge is within 100 pixels of the right side or beyond it, and
		// the same for the other three edges; on screenWidth 1080, newLeft 1000 exceeds 980 and
		// fails, leaving all state unchanged.
		if (newLeft > screenWidth - 100.0f || newRight < 100.0f || newTop > screenHeight - 100.0f
				|| newBottom < 100.0f) {
			return false;
		}

		centerX = cx;
		centerY = cy;
		scaleX = sx;
		scaleY = sy;
		rotation = r;
		left = newLeft;
		top = newTop;
		right = newRight;
		bottom = newBottom;

		// On the first accepted placement the computed box is replaced by the main bitmap's own
		// size at origin, with scale 1, so the random values from setup only serve to pass the
		// check above.
		if (firstLayout) {
			right = mainBitmap.getWidth();
			bottom = mainBitmap.getHeight();
			left = origin[0];
			top = origin[1];
			right += left;
			bottom += top;
			centerX = left + (right - left) / 2;
			centerY = top + (bottom - top) / 2;

			scaleX = 1.0f;
			scaleY = 1.0f;

		}

		firstLayout = false;
		return true;
	}

	public float getCenterX() {
		return centerX;
	}

	/**
	 * Must run before place, since it fills origin and the bitmap size that tryPlace uses.
	 */
	public void setup(Resources res, int[] origin) {
		updateScreenSize(res);
		this.origin = origin;
		this.bitmapWidth = mainBitmap.getWidth();
		this.bitmapHeight = mainBitmap.getHeight();

		float cx;
		float cy;
		float sx;
		float sy;
		if (firstLayout) {
			// Place at random position with random initial size
			cx = (float) (Math.random() * (screenWidth - 200.0f)) + 100.0f;
			cy = (float) (Math.random() * (screenHeight - 200.0f)) + 100.0f;
			int maxDimension = Math.max(screenWidth, screenHeight);
			int maxStickerDimension = Math.max(bitmapWidth, bitmapHeight);
			// Evaluates as ratio * random * 0.3 + 0.2; for a 1920-pixel screen and a 960-pixel
			// sticker the ratio is 2, so the scale falls in [0.2, 0.8).
			sx = sy = (float) ((float) maxDimension / maxStickerDimension
					* Math.random() * .3 + .2);

		} else {
			// Use the current position, but ensure the sticker is still on the
			// screen
			cx = centerX;
			cy = centerY;
			sx = scaleX;
			sy = scaleY;
			// A box wholly past an edge has its center moved to 100 pixels from that edge, so
			// tryPlace can accept it again after a screen size change.
			if (right < 100.0f) {
				cx = 100.0f;
			} else if (left > screenWidth - 100.0f) {
				cx = screenWidth - 100.0f;
			}
			if (bottom < 100.0f) {
				cy = 100.0f;
			} else if (top > screenHeight - 100.0f) {
				cy = screenHeight - 100.0f;
			}
		}
		// The rotation is reset to 0 on every setup.
		tryPlace(cx, cy, sx, sy, 0.0f);
	}


	/**
	 * Rotates the canvas about the box center by the stored angle converted from radians to
	 * degrees, so pi/2 gives 90.
	 */
	public void draw(Canvas canvas, boolean main, boolean frame) {

		stickerPaint.setAlpha(alpha);
		canvas.save();
		float centerX = (right + left) / 2;
		float centerY = (bottom + top) / 2;
		
		if (mainBitmap == null) {
			Bitmap b = Bitmap.createBitmap(240, 320, Bitmap.Config.ARGB_8888);
			canvas.setBitmap(b);
		} else {
			Rect targetRect = new Rect((int) left, (int) top, (int) (right),
					(int) (bottom));
			canvas.translate(centerX, centerY);
			canvas.rotate(rotation * 180 / (float) Math.PI);
			canvas.translate(-centerX, -centerY);

			if (isOutlined()) {
				Paint borderPaint = new Paint();
				borderPaint.setColor(borderColor);
				borderPaint.setAlpha(alpha);
				Path path = new Path();

				switch (shape) {
				case 0:
					canvas.drawRect(new Rect((int) left - borderWidth,
							(int) top - borderWidth, (int)(right) + borderWidth,
							(int) (bottom)+ borderWidth), borderPaint);
				}

				if (shape != 0)
					canvas.drawPath(path, borderPaint);

			}
			// DST_OUT keeps the destination only where the source is transparent, so drawing the
			// main bitmap with this paint clears the canvas where that bitmap is opaque; the frame
			// is then drawn normally on top.
			erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
			if(main)
			canvas.drawBitmap(mainBitmap, null, targetRect, erasePaint);
			if(frame)
			canvas.drawBitmap(frameBitmap, null, targetRect, null);
			canvas.restore();
		}
		
	}

	/**
	 * Tests the unrotated box, so for a rotated sticker the hit area is still the axis-aligned
	 * box.
	 */
	public boolean contains(float x, float y) {
		return x >= left && x <= right && y >= top && y <= bottom;
	}

	public boolean place(StickerTransforms.TransformState transform) {
		return tryPlace(transform.getX(), transform.getY(),
				(flags & 2) != 0 ? transform
						.getScaleX() : transform.getScale(),
				(flags & 2) != 0 ? transform
						.getScaleY() : transform.getScale(),
				transform.getRotation());
	}

	public float getCenterY() {
		return centerY;
	}

	public float getScaleX() {
		return scaleX;
	}

	public float getScaleY() {
		return scaleY;
	}

	public float getRotation() {
		return rotation;
	}

	public boolean isOutlined() {
		return outlined;
	}
	public boolean isLocked() {
		return locked;
	}

	
}
