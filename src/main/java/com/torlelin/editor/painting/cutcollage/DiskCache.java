package com.torlelin.editor.painting.cutcollage;

import android.content.Context;

import java.io.File;

/**
 * The folder for cached images: a subfolder of the app's cache folder, made when missing.
 */
public class DiskCache {
	private final File cacheDir;

	public DiskCache(Context context) {
		cacheDir = new File(context.getCacheDir(), "images");
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
	}
}
