/*
 * Small working replacement for the image loader library (outside code, not served by a
 * registry).
 */
package com.lib.image.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapLoader {
	private static final BitmapLoader INSTANCE = new BitmapLoader();

	public static BitmapLoader getInstance() {
		return INSTANCE;
	}

	/**
	 * The decoded file, or null when it is missing or not an image.
	 */
	public Bitmap loadBitmap(String path) {
		return BitmapFactory.decodeFile(path);
	}
}
