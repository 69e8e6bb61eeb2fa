/*
 * Replacement, in plain Java, for the native blur library (outside code, not served by a
 * registry).
 */
package com.caldadex.ndk;

import android.graphics.Bitmap;

public class NativeBlurProcess {
	public static Bitmap blur(Bitmap original, float radius) {
		return original.copy(Bitmap.Config.ARGB_8888, true); // TODO
	}
}
