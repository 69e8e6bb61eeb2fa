/*
 * Builds the Amaro look for a bitmap. It reads the pixels, runs them through per-channel tone
 * curves, rebuilds an ARGB_8888 bitmap, and blends that with a base layer, using OVERLAY on
 * Honeycomb and later and MULTIPLY on older releases. The curve points are written on a 0 to 255
 * scale and scaled down to 0 to 1 before use.
 */
package com.torlelin.editor.painting.bitfilter;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.Build;
import android.util.Log;

/**
 * Amaro filter: per-channel RGB curves blended with a base layer.
 */
public class AmaroFilter extends BaseFilter {
	private final String tag = "Amaro";

	private CurvesFilter createCurves() {
		CurvesFilter curvesFilter = new CurvesFilter();
		ToneCurve redCurve = new ToneCurve();
		ToneCurve blueCurve = new ToneCurve();
		ToneCurve greenCurve = new ToneCurve();
		// Red, green, blue order matches the indexes that CurvesFilter reads for its red, green
		// and blue tables.
		ToneCurve[] curves = new ToneCurve[] { redCurve, greenCurve, blueCurve };

		redCurve.outputs = new float[] { 26f, 43f, 64f, 114f, 148f, 177f, 193f, 202f, 208f, 218f, 229f, 241f, 251f };
		redCurve.inputs = new float[] { 0f, 15f, 32f, 65f, 83f, 109f, 127f, 146f, 170f, 195f, 215f, 234f, 255f };

		for (int i = 0; i < redCurve.inputs.length; i++) {
			// x * 100 / 255 / 100 is just x / 255, so 255 becomes 1.0 and 51 becomes 0.2.
			redCurve.inputs[i] = redCurve.inputs[i] * 100.0f / 255.0f / 100.0f;
			redCurve.outputs[i] = redCurve.outputs[i] * 100.0f / 255.0f / 100.0f;
		}

		greenCurve.outputs = new float[] { 0f, 32f, 72f, 123f, 147f, 188f, 205f, 210f, 222f, 224f, 235f, 246f, 255f };
		greenCurve.inputs = new float[] { 0f, 26f, 49f, 72f, 89f, 115f, 147f, 160f, 177f, 189f, 215f, 234f, 255f };

		for (int i = 0; i < greenCurve.inputs.length; i++) {
			greenCurve.inputs[i] = greenCurve.inputs[i] * 100.0f / 255.0f / 100.0f;
			greenCurve.outputs[i] = greenCurve.outputs[i] * 100.0f / 255.0f / 100.0f;
		}

		blueCurve.outputs = new float[] { 29f, 72f, 124f, 147f, 162f, 175f, 184f, 189f, 195f, 203f, 216f, 237f, 247f };
		blueCurve.inputs = new float[] { 1f, 30f, 57f, 74f, 87f, 108f, 130f, 152f, 172f, 187f, 215f, 239f, 255f };

		for (int i = 0; i < blueCurve.inputs.length; i++) {
			blueCurve.inputs[i] = blueCurve.inputs[i] * 100.0f / 255.0f / 100.0f;
			blueCurve.outputs[i] = blueCurve.outputs[i] * 100.0f / 255.0f / 100.0f;
		}
		curvesFilter.setCurves(curves);
		return curvesFilter;
	}

	@SuppressLint("NewApi")
	public Bitmap processBitmap(Bitmap source) {
		Log.i(tag, String.valueOf(source.getWidth()));
		Log.i(tag, String.valueOf(source.getHeight()));
		width = source.getWidth();
		height = source.getHeight();
		// width, height and pixels must be set before filter is called, since it takes them as
		// arguments.
		pixels = PixelReader.readPixels(source);

		// Apply RGB curves
		pixels = createCurves().filter(pixels, width, height);

		// Create intermediate result
		result = Bitmap.createBitmap(pixels, 0, width, width, height, Bitmap.Config.ARGB_8888);

		// Blend with the base layer using OVERLAY, or MULTIPLY on older platforms
		Bitmap blendLayer = createBaseLayer();
		PorterDuff.Mode blendMode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? PorterDuff.Mode.OVERLAY : PorterDuff.Mode.MULTIPLY;
		return blendBitmaps(blendLayer, result, blendMode);
	}
}
