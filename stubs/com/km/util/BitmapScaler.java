/*
 * Small working replacement for the image library's scaler (outside code, not served by a
 * registry).
 */
package com.km.util;

import android.graphics.Bitmap;

public class BitmapScaler {
	public enum ScaleMode {
		FIT
	}

	/**
	 * FIT keeps the aspect ratio and fits the picture inside width x height.
	 */
	public static Bitmap scale(Bitmap src, int width, int height, ScaleMode mode) {
		float ratio = Math.min((float) width / src.getWidth(), (float) height / src.getHeight());
		int w = Math.max(1, Math.round(src.getWidth() * ratio));
		int h = Math.max(1, Math.round(src.getHeight() * ratio));
		return Bitmap.createScaledBitmap(src, w, h, true);
	}
}
