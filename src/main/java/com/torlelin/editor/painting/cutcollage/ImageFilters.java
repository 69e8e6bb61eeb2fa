package com.torlelin.editor.painting.cutcollage;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;

/**
 * Colour effects on a new ARGB_8888 bitmap of the same size; the input is left as it is and
 * each pixel keeps its alpha.
 */
public class ImageFilters {
	/**
	 * Mirrors the picture left to right.
	 */
	public static Bitmap flip(Bitmap src) {
		Matrix matrix = new Matrix();
		matrix.preScale(-1.0f, 1.0f);
		return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, false);
	}

	public static Bitmap grayscale(Bitmap src) {
		return mapPixels(src, 0);
	}

	public static Bitmap sepia(Bitmap src) {
		return mapPixels(src, 1);
	}

	/**
	 * Sepia toned down, with lifted blacks and lowered whites, as on faded paper.
	 */
	public static Bitmap oldPhoto(Bitmap src) {
		return mapPixels(src, 2);
	}

	private static Bitmap mapPixels(Bitmap src, int effect) {
		int width = src.getWidth();
		int height = src.getHeight();
		int[] pixels = new int[width * height];
		src.getPixels(pixels, 0, width, 0, 0, width, height);
		for (int i = 0; i < pixels.length; i++) {
			int c = pixels[i];
			int r = Color.red(c), g = Color.green(c), b = Color.blue(c);
			int gray = (int) (0.299 * r + 0.587 * g + 0.114 * b);
			if (effect == 0) {
				r = g = b = gray;
			} else {
				int sr = Math.min(255, (int) (0.393 * r + 0.769 * g + 0.189 * b));
				int sg = Math.min(255, (int) (0.349 * r + 0.686 * g + 0.168 * b));
				int sb = Math.min(255, (int) (0.272 * r + 0.534 * g + 0.131 * b));
				if (effect == 1) {
					r = sr;
					g = sg;
					b = sb;
				} else {
					// Half sepia, half grey, squeezed into 40..215.
					r = 40 + (sr + gray) / 2 * 175 / 255;
					g = 40 + (sg + gray) / 2 * 175 / 255;
					b = 40 + (sb + gray) / 2 * 175 / 255;
				}
			}
			pixels[i] = Color.argb(Color.alpha(c), r, g, b);
		}
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		result.setPixels(pixels, 0, width, 0, 0, width, height);
		return result;
	}
}
