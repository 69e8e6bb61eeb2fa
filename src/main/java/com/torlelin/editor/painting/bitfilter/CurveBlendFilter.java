/*
 * Tints an image by pushing it through fixed per-channel tone curves, then blending a grayscale
 * copy of the original over the curved result. filter must run first because it sets the inherited
 * width and height, which both helpers use to rebuild bitmaps from the shared pixels array. Each
 * helper overwrites pixels, so applyCurves and toGrayscale return new bitmaps rather than sharing
 * that array.
 */
package com.torlelin.editor.painting.bitfilter;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader.TileMode;
import android.os.Build;

public class CurveBlendFilter extends BaseFilter {
	private Bitmap applyCurves(Bitmap input) {
		pixels = PixelReader.readPixels(input);
		CurvesFilter curves = new CurvesFilter();
		ToneCurve[] toneCurves = new ToneCurve[3];
		ToneCurve rCurve = new ToneCurve();
		ToneCurve gCurve = new ToneCurve();
		ToneCurve bCurve = new ToneCurve();
		toneCurves[0] = rCurve;
		toneCurves[1] = gCurve;
		toneCurves[2] = bCurve;
		rCurve.outputs = new float[] { 0, 47, 206, 255 };
		rCurve.inputs = new float[] { 0, 62, 189, 255 };
		for (int i = 0; i < rCurve.inputs.length; i++) {
			// Converts 0–255 control points to 0–1, since the *100 and /100 cancel; for example,
			// input 62 becomes 62/255 ≈ 0.243.
			rCurve.inputs[i] = rCurve.inputs[i] * 100f / 255f / 100f;
			rCurve.outputs[i] = rCurve.outputs[i] * 100f / 255f / 100f;
		}
		gCurve.outputs = new float[] { 0, 61, 199, 255 };
		gCurve.inputs = new float[] { 0, 75, 187, 255 };
		for (int i = 0; i < gCurve.inputs.length; i++) {
			gCurve.inputs[i] = gCurve.inputs[i] * 100f / 255f / 100f;
			gCurve.outputs[i] = gCurve.outputs[i] * 100f / 255f / 100f;
		}
		bCurve.outputs = new float[] { 0, 66, 191, 255 };
		bCurve.inputs = new float[]{0, 58, 200, 255};
		for (int i = 0; i < bCurve.inputs.length; i++) {
			bCurve.inputs[i] = bCurve.inputs[i] * 100f / 255f / 100f;
			bCurve.outputs[i] = bCurve.outputs[i] * 100f / 255f / 100f;
		}
		curves.setCurves(toneCurves);
		pixels = curves.filter(pixels, width, height);
		return Bitmap.createBitmap(pixels, 0, width, width, height, Config.ARGB_8888);
	}
	private Bitmap toGrayscale(Bitmap inputBmp){
		Bitmap outputBmp = inputBmp.copy(Bitmap.Config.ARGB_8888, true);
		GrayscaleFilter grayscaleFilter = new GrayscaleFilter();
		pixels = PixelReader.readPixels(outputBmp);
		pixels = grayscaleFilter.filter(pixels, width, height);
		return Bitmap.createBitmap(pixels, 0, width, width, height, Config.ARGB_8888);
	}
	public Bitmap filter(Bitmap inputBmp) {
		width = inputBmp.getWidth();
		height = inputBmp.getHeight();
		Bitmap curvedBmp = applyCurves(inputBmp);
		return blendOverlay(toGrayscale(inputBmp), curvedBmp);
	}
	@SuppressLint("NewApi")
	protected Bitmap blendOverlay(Bitmap overlay, Bitmap src){
		Bitmap copy = src.copy(Bitmap.Config.ARGB_8888, true);
		Paint paint = new Paint();
		
		// OVERLAY needs API 11 or later, hence the SuppressLint; older devices fall back to
		// MULTIPLY.
		Mode mode = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) ? Mode.OVERLAY : Mode.MULTIPLY ;
		paint.setXfermode(new PorterDuffXfermode(mode));
		BitmapShader shader =
		 new BitmapShader(overlay, TileMode.CLAMP, TileMode.CLAMP);
		paint.setShader(shader);
		Canvas canvas = new Canvas();
		canvas.setBitmap(copy);
		// The curved image is drawn as the destination. The rectangle painted next uses the
		// grayscale shader as the source of the blend mode, and it covers the whole bitmap.
		canvas.drawBitmap(src, 0, 0, null);
		canvas.drawRect(0, 0, src.getWidth(), src.getHeight(), paint);
		return copy;
		}
}
