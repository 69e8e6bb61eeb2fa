package com.torlelin.editor.painting.cutcollage;

import android.app.Activity;
import android.view.View;

import java.io.File;

/**
 * Shows a saved cut, with Edit, Delete and Move to gallery.
 */
public class AdvancedImageDisplayScreen extends Activity {
	String imagePath;

	public void onEdit(View v) {
		// TODO
	}

	File getGalleryDir() {
		return null; // TODO
	}
}
