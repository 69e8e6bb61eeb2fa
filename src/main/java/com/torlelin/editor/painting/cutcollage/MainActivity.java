/*
 * Home activity of the cut-and-paste flow. onClickCut opens the gallery picker for a result.
 * onActivityResult takes the picked file's "path" extra and starts CutActivity with it.
 * onClickSettings opens the settings screen directly.
 */
package com.torlelin.editor.painting.cutcollage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.km.gallerywithstickerlibrary.gallery.GalleryConstants;
import com.km.gallerywithstickerlibrary.gallery.GalleryTabActivity;
import com.torlelin.editor.painting.R;

/**
 * Home of the cut-and-paste part: cut a photo picked from the gallery, or change the settings.
 */
public class MainActivity extends Activity {
	/**
	 * Lets onActivityResult tell the picker's result apart from other requests.
	 */
	private static final int PICK_REQUEST = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cut_home);
	}

	/** Opens the gallery picker; the picked photo opens in CutActivity. */
	public void onClickCut(View v) {
		Intent intent = new Intent(this, GalleryTabActivity.class);
		intent.putExtra(GalleryConstants.EXTRA_TITLE, getString(R.string.select_image));
		// Single selection, so the result carries one path.
		intent.putExtra(GalleryConstants.EXTRA_MULTI_SELECTION, false);
		intent.putExtra(GalleryConstants.EXTRA_BACKGROUND, R.drawable.bg_main);
		// Hides one of the picker's source tabs, leaving the local gallery.
		intent.putExtra(GalleryConstants.EXTRA_SHOW_FACEBOOK_TAB, false);
		startActivityForResult(intent, PICK_REQUEST);
	}

	public void onClickSettings(View v) {
		startActivity(new Intent(this, SettingScreen.class));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, a missing result intent, or another request code starts nothing.
		if (requestCode == PICK_REQUEST && resultCode == RESULT_OK && data != null) {
			// The path is passed on as given; if the picker set no "path" extra, CutActivity
			// receives null.
			startActivity(new Intent(this, CutActivity.class).putExtra("path", data.getStringExtra("path")));
		}
	}
}
