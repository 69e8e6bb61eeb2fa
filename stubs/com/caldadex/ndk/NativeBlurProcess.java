/*
 * Replacement, in plain Java, for the native blur library (outside code, not served by a
 * registry): two box blur passes each way, close to a stack blur of the same radius.
 */
package com.caldadex.ndk;

import android.graphics.Bitmap;

public class NativeBlurProcess {
	/**
	 * A new ARGB_8888 bitmap of the same size, blurred by the given radius in pixels. Radius 0
	 * gives an unblurred copy. Slow on big pictures, so callers run it off the UI thread.
	 */
	public static Bitmap blur(Bitmap original, float radius) {
		if (radius <= 0) {
			return original.copy(Bitmap.Config.ARGB_8888, true);
		}
		int r = Math.max(1, Math.round(radius / 2));
		int w = original.getWidth();
		int h = original.getHeight();
		int[] pixels = new int[w * h];
		int[] temp = new int[w * h];
		original.getPixels(pixels, 0, w, 0, 0, w, h);
		for (int pass = 0; pass < 2; pass++) {
			boxBlur(pixels, temp, w, h, r);
			boxBlur(temp, pixels, h, w, r);
		}
		Bitmap blurred = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		blurred.setPixels(pixels, 0, w, 0, 0, w, h);
		return blurred;
	}

	/**
	 * Averages each row of src (w x h) over 2r+1 pixels, edges repeated, and writes the result
	 * transposed into dst (h x w), so two calls blur both ways.
	 */
	private static void boxBlur(int[] src, int[] dst, int w, int h, int r) {
		int div = 2 * r + 1;
		for (int y = 0; y < h; y++) {
			int row = y * w;
			int a = 0, red = 0, g = 0, b = 0;
			for (int i = -r; i <= r; i++) {
				int c = src[row + Math.min(Math.max(i, 0), w - 1)];
				a += c >>> 24;
				red += (c >> 16) & 0xFF;
				g += (c >> 8) & 0xFF;
				b += c & 0xFF;
			}
			for (int x = 0; x < w; x++) {
				dst[x * h + y] = ((a / div) << 24) | ((red / div) << 16) | ((g / div) << 8) | (b / div);
				int in = src[row + Math.min(x + r + 1, w - 1)];
				int out = src[row + Math.max(x - r, 0)];
				a += (in >>> 24) - (out >>> 24);
				red += ((in >> 16) & 0xFF) - ((out >> 16) & 0xFF);
				g += ((in >> 8) & 0xFF) - ((out >> 8) & 0xFF);
				b += (in & 0xFF) - (out & 0xFF);
			}
		}
	}
}
