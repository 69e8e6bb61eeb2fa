package com.torlelin.editor.painting.cutcollage.preview;

import android.graphics.Bitmap;

/**
 * The bitmap the effect preview starts from, and after a flip the flipped result.
 */
public class EffectPreviewHolder {
	public static Bitmap bitmap;
}
