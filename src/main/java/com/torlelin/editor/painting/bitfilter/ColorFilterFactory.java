package com.torlelin.editor.painting.bitfilter;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

public class ColorFilterFactory {
	/**
	 * Brightness (-255..255, added to each channel), contrast and saturation (-100..100, percent
	 * change, contrast around mid grey); 0, 0, 0 leaves colours as they are.
	 */
	public static ColorFilter create(int brightness, int contrast, int saturation) {
		ColorMatrix matrix = new ColorMatrix();
		matrix.setSaturation((100 + saturation) / 100f);
		float scale = (100 + contrast) / 100f;
		float offset = brightness + 128 * (1 - scale);
		matrix.postConcat(new ColorMatrix(new float[] {
				scale, 0, 0, 0, offset,
				0, scale, 0, 0, offset,
				0, 0, scale, 0, offset,
				0, 0, 0, 1, 0 }));
		return new ColorMatrixColorFilter(matrix);
	}

	/**
	 * The tint of presets 8 to 12: the tint colour screened over the picture at 40 %, so each
	 * channel moves toward 255 by its share of the tint; 0, 0, 0 leaves colours as they are.
	 */
	public static ColorFilter createFilter(int red, int blue, int green) {
		float r = 0.4f * red / 255, g = 0.4f * green / 255, b = 0.4f * blue / 255;
		return new ColorMatrixColorFilter(new float[] {
				1 - r, 0, 0, 0, 255 * r,
				0, 1 - g, 0, 0, 255 * g,
				0, 0, 1 - b, 0, 255 * b,
				0, 0, 0, 1, 0 });
	}
}
