package com.km.view;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.DisplayMetrics;

/**
 * A text item placed with the same bounds rule as ImageSticker. Its width comes from the measured
 * text rather than a bitmap.
 */
public class TextSticker {
	public String text;
	public int textColor;
	/**
	 * The width of the sticker in pixels
	 */
	private int baseWidth;

	/**
	 * The height of the sticker in pixels
	 */
	private int baseHeight;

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
	private float left;
	private float top;
	private float right;
	private float bottom;
	private float textSize;
	private Paint textPaint = new Paint();
	StickerTransforms.TransformState transform;

	/**
	 * The base size is the text measured at textSize; the screen is the display's current size.
	 */
	public TextSticker(String text, float textSize, Resources res) {
		this.text = text;
		this.textSize = textSize;
		getTextPaint().setTextSize(textSize);
		baseWidth = (int) getTextPaint().measureText(text);
		baseHeight = (int) textSize;
		DisplayMetrics dm = res.getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}

	private boolean tryPlace(float cx, float cy, float sx, float sy, float r) {
		// Integer division truncates before scaling, as in ImageSticker.
		float halfWidth = baseWidth / 2 * sx;
		float halfHeight = baseHeight / 2 * sy;

		float newLeft = cx - halfWidth;
		float newTop = cy - halfHeight;
		float newRight = cx + halfWidth;
		float newBottom = cy + halfHeight;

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

		// Text size follows scaleX, then scaleY if scaleX is 0, then 1 if both are 0. For example,
		// textSize 20 with scaleX 0 and scaleY 1.5 gives 30.
		getTextPaint().setTextSize(
				textSize * (scaleX == 0 ? (scaleY == 0 ? 1 : scaleY) : scaleX));
		// The right edge is the measured text width, not baseWidth. This needs text to be
		// non-null.
		right = left + getTextPaint().measureText(text);
		bottom = newBottom;
		return true;
	}

	public float getCenterX() {
		return centerX;
	}

	public void draw(Canvas canvas) {

		canvas.save();
		float centerX = (right + left) / 2;
		float centerY = (bottom + top) / 2;
		getTextPaint().setColor(textColor);
		// The pivot above was computed from the previous right edge, before this re-measure.
		right = left + getTextPaint().measureText(text);
		canvas.translate(centerX, centerY);
		canvas.rotate(rotation * 180 / (float) Math.PI);
		canvas.translate(-centerX, -centerY);
		// drawText places the baseline at bottom, so descenders extend below the bounds.
		canvas.drawText(text, left, bottom, getTextPaint());
		canvas.restore();
	}

	public boolean contains(float x, float y) {
		return x >= left && x <= right && y >= top && y <= bottom;
	}

	public boolean place(StickerTransforms.TransformState transform) {
		this.transform = transform;

		// Reads the static StickerView.modeFlags, so every TextSticker shares one scale mode.
		return tryPlace(transform.getX(), transform.getY(),
				(StickerView.modeFlags & 2) != 0 ? transform
						.getScaleX() : transform.getScale(),
				(StickerView.modeFlags & 2) != 0 ? transform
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

	public Paint getTextPaint() {
		return textPaint;
	}
}
