/*
 * Decodes the bitmap at the first given path on a background thread, with the activity's loading
 * dialog shown meanwhile. The result goes to the cut view, or on failure an error toast shows and
 * the activity closes.
 */
package com.torlelin.editor.painting.cutcollage;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.Toast;

import com.torlelin.editor.painting.R;

class LoadBitmapTask extends AsyncTask<String, Integer, Bitmap> {
	final CutActivity cutActivity;

	LoadBitmapTask(CutActivity cutActivity) {
		this.cutActivity = cutActivity;
	}

	@Override
	protected void onPreExecute() {
		if (cutActivity.loadingDialog != null) {
			cutActivity.loadingDialog.show();
		}
	}

	protected Bitmap loadBitmap(String... urls) {
		Bitmap loadedBitmap = null;
		try {
			loadedBitmap = cutActivity.decodeBitmap(urls[0]);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return loadedBitmap;
	}

	protected void onBitmapLoaded(Bitmap src) {
		if (cutActivity.loadingDialog != null) {
			cutActivity.loadingDialog.dismiss();
		}

		if (src != null) {
			cutActivity.cutView.setBitmap(src);
			cutActivity.cutView.invalidate();
		} else {
			Toast.makeText(cutActivity, cutActivity.getString(R.string.msg_unable_to_load), Toast.LENGTH_LONG).show();
			cutActivity.finish();
		}
	}

	@Override
	protected Bitmap doInBackground(String... urls) {
		return loadBitmap(urls);
	}

	@Override
	protected void onPostExecute(Bitmap src) {
		onBitmapLoaded(src);
	}
}
