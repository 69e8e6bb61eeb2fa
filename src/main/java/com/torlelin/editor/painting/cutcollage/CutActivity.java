package com.torlelin.editor.painting.cutcollage;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.RectF;

import java.io.IOException;

/**
 * Cuts a photo along an outline the user traces.
 */
public class CutActivity extends Activity {
	CutView cutView;
	ProgressDialog loadingDialog;
	ProcessDialog processDialog;

	Bitmap decodeBitmap(String path) {
		return null; // TODO
	}

	void cropImage(RectF bounds, Path path, boolean save) {
		// TODO
	}

	void saveCutImage(Bitmap cut) throws IOException {
		// TODO
	}
}
