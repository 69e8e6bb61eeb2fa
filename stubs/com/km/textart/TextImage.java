/*
 * Small working replacement for the text art library's sticker (outside code, not served by a
 * registry): a plain image sticker that StickerView places like ImageSticker.
 */
package com.km.textart;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.km.view.ImageSticker;

public class TextImage extends ImageSticker {
	public TextImage(Bitmap bitmap, Resources res) {
		super(bitmap, bitmap, res);
	}
}
