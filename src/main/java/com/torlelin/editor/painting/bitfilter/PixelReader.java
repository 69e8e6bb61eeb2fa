package com.torlelin.editor.painting.bitfilter;

import android.graphics.Bitmap;

public class PixelReader {
	/**
	 * The bitmap's pixels, row-major ARGB, width * height entries.
	 */
	public static int[] readPixels(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		return pixels;
	}
}
