/*
 * Static accessors read and write three user options in one private preferences file: whether the
 * magnifier shows while tracing, whether advanced editing is on, and the outline colour. Each
 * getter gives its own default when the key was never written. Each setter uses apply(), so a read
 * right after a write in the same process already sees the new value while the disk write finishes
 * later.
 */
package com.torlelin.editor.painting.cutcollage;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

/**
 * The cut settings, kept in SharedPreferences.
 */
public class CutSettings {
	/**
	 * Stored values live under this file name and these keys, so renaming any of them makes the
	 * getters fall back to their defaults.
	 */
	private static final String PREFS = "cut_settings";
	private static final String KEY_MAGNIFY = "magnify_cut";
	private static final String KEY_ADV_EDIT = "adv_edit";
	private static final String KEY_COLOR = "current_color";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static boolean isMagnifyCutEnabled(Context context) {
		// Defaults to on, so CutView draws the magnifier during tracing until the user turns it
		// off.
		return prefs(context).getBoolean(KEY_MAGNIFY, true);
	}

	public static void setMagnifyCutEnabled(Context context, boolean enabled) {
		prefs(context).edit().putBoolean(KEY_MAGNIFY, enabled).apply();
	}

	public static boolean isAdvEditEnabled(Context context) {
		return prefs(context).getBoolean(KEY_ADV_EDIT, false);
	}

	public static void setAdvEditEnabled(Context context, boolean enabled) {
		prefs(context).edit().putBoolean(KEY_ADV_EDIT, enabled).apply();
	}

	public static int getCurrentColor(Context context) {
		// CutView reads this on every draw, so a new colour shows on the next redraw of the
		// outline.
		return prefs(context).getInt(KEY_COLOR, Color.RED);
	}

	public static void setCurrentColor(Context context, int color) {
		prefs(context).edit().putInt(KEY_COLOR, color).apply();
	}
}
