/*
 * Small working replacement for the text art library's sticker (outside code, not served by a
 * registry): a plain image sticker that StickerView places like ImageSticker.
 */
package com.km.textart;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.km.view.ImageSticker;

public class TextImage extends ImageSticker {
	public TextImage(Bitmap bitmap, Resources res) {
		super(bitmap, bitmap, res);
	}

	/**
	 * Erases nothing: the bitmap is only ever drawn as a plain image, in the frame pass.
	 */
	@Override
	public void draw(Canvas canvas, boolean main, boolean frame) {
		super.draw(canvas, false, frame);
	}
}
