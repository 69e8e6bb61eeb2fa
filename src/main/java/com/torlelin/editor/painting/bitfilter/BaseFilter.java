package com.torlelin.editor.painting.bitfilter;

import android.graphics.Bitmap;
import android.graphics.PorterDuff;

/**
 * Shared state and layer helpers of the bitmap filters.
 */
public class BaseFilter {
	protected int width;
	protected int height;
	protected int[] pixels;
	protected Bitmap result;

	protected Bitmap createBaseLayer() {
		return null; // TODO
	}

	protected Bitmap blendBitmaps(Bitmap layer, Bitmap base, PorterDuff.Mode mode) {
		return base; // TODO
	}

	protected Bitmap createBlankLayer() {
		return null; // TODO
	}

	protected Bitmap withOpacity(Bitmap layer, int opacity) {
		return layer; // TODO
	}

	protected Bitmap blendLayers(Bitmap layer, Bitmap base, PorterDuff.Mode mode) {
		return base; // TODO
	}

	protected Bitmap postProcess(Bitmap bitmap) {
		return bitmap; // TODO
	}
}
