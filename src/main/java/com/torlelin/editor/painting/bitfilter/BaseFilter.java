package com.torlelin.editor.painting.bitfilter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

/**
 * Shared state and layer helpers of the bitmap filters. Layers are width x height ARGB_8888
 * bitmaps; a subclass sets width, height and pixels before calling the helpers.
 */
public class BaseFilter {
	protected int width;
	protected int height;
	protected int[] pixels;
	protected Bitmap result;

	/**
	 * The picture as it stands (pixels) as a layer, so blending it over the picture deepens its
	 * own tones.
	 */
	protected Bitmap createBaseLayer() {
		return Bitmap.createBitmap(pixels, 0, width, width, height, Bitmap.Config.ARGB_8888);
	}

	/**
	 * A new picture: base with layer drawn over it in the given mode. Neither input is changed.
	 */
	protected Bitmap blendBitmaps(Bitmap layer, Bitmap base, PorterDuff.Mode mode) {
		Bitmap blended = base.copy(Bitmap.Config.ARGB_8888, true);
		Paint paint = new Paint();
		paint.setXfermode(new PorterDuffXfermode(mode));
		new Canvas(blended).drawBitmap(layer, 0, 0, paint);
		return blended;
	}

	/**
	 * A fully transparent layer.
	 */
	protected Bitmap createBlankLayer() {
		return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	}

	/**
	 * A copy of layer at the given opacity, in percent (100 keeps it as it is).
	 */
	protected Bitmap withOpacity(Bitmap layer, int opacity) {
		Bitmap faded = Bitmap.createBitmap(layer.getWidth(), layer.getHeight(), Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		paint.setAlpha(opacity * 255 / 100);
		new Canvas(faded).drawBitmap(layer, 0, 0, paint);
		return faded;
	}

	protected Bitmap blendLayers(Bitmap layer, Bitmap base, PorterDuff.Mode mode) {
		return blendBitmaps(layer, base, mode);
	}

	/**
	 * Keeps bitmap as the filter's result and returns it.
	 */
	protected Bitmap postProcess(Bitmap bitmap) {
		result = bitmap;
		return bitmap;
	}
}
