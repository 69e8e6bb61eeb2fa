/*
 * Lists the filter screen's effects as two parallel arrays, names and icons, both indexed by
 * effect position. setEffect stores the chosen position in a static shared by every caller in the
 * process. applyEffect switches on that position to run the matching filter. The array order must
 * match the switch cases, or a name would run another effect.
 */
package com.torlelin.editor.painting.filter;

import android.graphics.Bitmap;

import com.torlelin.editor.painting.R;
import com.torlelin.editor.painting.bitfilter.AmaroFilter;
import com.torlelin.editor.painting.bitfilter.CurveBlendFilter;
import com.torlelin.editor.painting.bitfilter.EarlyBirdFilter;
import com.torlelin.editor.painting.cutcollage.ImageFilters;

/**
 * The effects of FilterActivity, by index into effectNames and effectIcons.
 */
public class FilterEffects {
	public static final String[] effectNames = { "Original", "Black and White", "Sepia", "Old Photo",
			"Amaro", "Lomo-fi", "Early Bird" };

	public static final int[] effectIcons = { R.drawable.effect_orignal_normal,
			R.drawable.effect_blackandwhite_normal, R.drawable.effect_sepia_normal,
			R.drawable.effect_oldphoto_normal, R.drawable.effect_amaro, R.drawable.effect_lomofi,
			R.drawable.effect_earlybird };

	/**
	 * Starts at 0 (Original), so applyEffect returns its input until setEffect is called.
	 */
	private static int effect = 0;

	public static void setEffect(int index) {
		// The index is not checked; for example setEffect(9) makes applyEffect return the bitmap
		// unchanged.
		effect = index;
	}

	/**
	 * The chosen effect applied to the given copy; Original, or an unknown index, returns it as is.
	 */
	public static Bitmap applyEffect(Bitmap bitmap) {
		switch (effect) {
		case 1:
			return ImageFilters.grayscale(bitmap);
		case 2:
			return ImageFilters.sepia(bitmap);
		case 3:
			return ImageFilters.oldPhoto(bitmap);
		case 4:
			return new AmaroFilter().processBitmap(bitmap);
		case 5:
			return new CurveBlendFilter().filter(bitmap);
		case 6:
			return new EarlyBirdFilter().filter(bitmap);
		default:
			// Covers index 0 and any unknown index by returning the same object passed in, not a
			// copy.
			return bitmap;
		}
	}
}
