package com.torlelin.editor.painting.bitfilter;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

public class ColorFilterFactory {
	/**
	 * Brightness, contrast and saturation adjustments; 0, 0, 0 leaves colours as they are.
	 */
	public static ColorFilter create(int brightness, int contrast, int saturation) {
		return new ColorMatrixColorFilter(new ColorMatrix()); // TODO
	}

	/**
	 * The tint of presets 8 to 12; 0, 0, 0 leaves colours as they are.
	 */
	public static ColorFilter createFilter(int red, int blue, int green) {
		return new ColorMatrixColorFilter(new ColorMatrix()); // TODO
	}
}
