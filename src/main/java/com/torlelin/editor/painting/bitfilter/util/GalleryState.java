package com.torlelin.editor.painting.bitfilter.util;

import android.graphics.Bitmap;

import com.torlelin.editor.painting.R;

/**
 * The picture FilterActivityGallery works on, and its filter list: each icon's drawable id is
 * also the filter it selects, named by the same index in filterNames.
 */
public class GalleryState {
	public static Bitmap currentBitmap;

	public static final int[] filterIcons = { R.drawable.effect_orignal_normal,
			R.drawable.effect_blackandwhite_normal, R.drawable.effect_oldphoto_normal,
			R.drawable.effect_sepia_normal, R.drawable.effect_amaro, R.drawable.effect_lomofi,
			R.drawable.effect_earlybird, R.drawable.gallery_filter1, R.drawable.gallery_filter2,
			R.drawable.gallery_filter3, R.drawable.gallery_filter4, R.drawable.gallery_filter5,
			R.drawable.gallery_filter6, R.drawable.gallery_filter7, R.drawable.gallery_filter8,
			R.drawable.gallery_filter9, R.drawable.gallery_filter10, R.drawable.gallery_filter11,
			R.drawable.gallery_filter12, R.drawable.gallery_filter13 };

	public static final String[] filterNames = { "Original", "Black and White", "Old Photo", "Sepia",
			"Amaro", "Lomo-fi", "Early Bird", "Sky", "Mint", "Mosaic", "Jade", "Forest", "CGA",
			"Sketch", "Inverse", "Hue", "Hue Dots", "Poster", "Toon", "Hue Poster" };
}
