/*
 * Produces a processed image by multiplying the input with a solid colour layer, then running HSB,
 * contrast and levels adjustments and the inherited post-processing, and finally darken-blending
 * the result with a blank layer. filter sets the inherited width and height before any helper
 * runs. Every helper reads its input into the shared pixels field and rebuilds a width×height
 * bitmap, so all intermediates must keep the input's size.
 */
package com.torlelin.editor.painting.bitfilter;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader.TileMode;
import android.util.Log;

public class EarlyBirdFilter extends BaseFilter {
	private final String tag = "EarlyBird";
	private Bitmap multiplyBlend(Bitmap backGroundBmp, Bitmap layerBmp){
		Bitmap copy = backGroundBmp.copy(Bitmap.Config.ARGB_8888, true);
		Paint paint = new Paint();
		paint.setXfermode(new PorterDuffXfermode(Mode.MULTIPLY));
		BitmapShader shader =
		 new BitmapShader(layerBmp, TileMode.CLAMP, TileMode.CLAMP);
		paint.setShader(shader);
		Canvas canvas = new Canvas();
		canvas.setBitmap(copy);
		canvas.drawBitmap(backGroundBmp, 0, 0, null);
		canvas.drawRect(0, 0, backGroundBmp.getWidth(), backGroundBmp.getHeight(), paint);
		return copy;
		}
	/**
	 * Fills the whole width×height bitmap with one opaque colour.
	 */
	private Bitmap createFilledBitmap(Rect contentBounds){
		Bitmap toneBmp = Bitmap.createBitmap(width, height, Config.ARGB_8888);
		Canvas canvas = new Canvas(toneBmp);
		canvas.drawColor(0xfffcf3d6);
		return toneBmp;
    }
    private Bitmap adjustHsb(Bitmap input) {
		pixels = PixelReader.readPixels(input);
		HsbAdjustFilter hsb = new HsbAdjustFilter();
		// Lowers saturation by 0.03 and raises brightness by 0.01 on the 0–1 HSV scale;
		// HsbAdjustFilter clamps the results.
		hsb.setSaturationShift(-0.03f);
		hsb.setBrightnessShift(0.01f);
		pixels = hsb.filter(pixels, width, height);
		return Bitmap.createBitmap(pixels, 0, width, width, height, Config.ARGB_8888);
	}
	private Bitmap applyContrast(Bitmap input) {
		pixels = PixelReader.readPixels(input);
		ContrastFilter contrastFilter = new ContrastFilter();
		contrastFilter.setBrightness(1.2f);
		contrastFilter.setContrast(1.1f);
		pixels = contrastFilter.filter(pixels, width, height);
		return Bitmap.createBitmap(pixels, 0, width, width, height, Config.ARGB_8888);
	}

	private Bitmap applyLevels(Bitmap input) {
		pixels = PixelReader.readPixels(input);
		LevelsFilter levels = new LevelsFilter();
		Log.i(tag,92f/100f + "");
		levels.setInputHigh(92f/100f);
		levels.setInputLow(0.086f);
		pixels = levels.apply(pixels, width, height);
		return Bitmap.createBitmap(pixels, 0, width, width, height, Config.ARGB_8888);
	}
	/**
	 * Scans every pixel with getPixel, so cost grows with the full image area. A pixel counts as
	 * content when its ARGB value is non-zero, so transparent black is skipped. Returns null when
	 * the found box is zero wide or zero tall, which includes an image with one content pixel or
	 * none.
	 */
	private Rect findContentBounds(Bitmap sourceBitmap) {
		int left = sourceBitmap.getWidth();
		int top = sourceBitmap.getHeight();
		int right = 0;
		int bottom = 0;
		for (int x = 0; x < sourceBitmap.getWidth(); x++) {
			for (int y = 0; y < sourceBitmap.getHeight(); y++) {
		        // Grow the bounds to include every non-zero pixel
				if (sourceBitmap.getPixel(x, y) != 0) {
					if (top > y)
						top = y;
					if (bottom < y)
						bottom = y;
					if (left > x)
						left = x;
					if (right < x)
						right = x;
				}
			}
		}
		if ((right - left) > 0 && (bottom - top) > 0)
			return new Rect(left, top, right, bottom);
		return null;
	}
	public Bitmap filter(Bitmap inputBmp) {
		width = inputBmp.getWidth();
		height = inputBmp.getHeight();
		Rect bounds = findContentBounds(inputBmp);
		pixels = PixelReader.readPixels(inputBmp);
		Bitmap warmedBmp = multiplyBlend(inputBmp, createFilledBitmap(bounds));
		// Adjustments run innermost first: HSB, then contrast, then levels, then postProcess.
		Bitmap adjustedBmp = postProcess(applyLevels(applyContrast(adjustHsb(warmedBmp))));
		Bitmap blankLayer = createBlankLayer();
		blankLayer = withOpacity(blankLayer, 100);
		return blendLayers(blankLayer, adjustedBmp, PorterDuff.Mode.DARKEN);
	}
}
