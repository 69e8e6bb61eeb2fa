/*
 * Crops the current photo by a rectangle and path and saves the result on a background thread. A
 * process dialog shows before the work and a success or error toast after it.
 */
package com.torlelin.editor.painting.cutcollage;

import android.graphics.Path;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.widget.Toast;

import com.torlelin.editor.painting.R;

import java.io.IOException;

class CopyPhotoTask extends AsyncTask<String, Integer, String> {
	RectF cropRect;
	Path cropPath;
	final CutActivity activity;
	/**
	 * Set on the background thread and read in onCopyFinished, which AsyncTask runs on the UI
	 * thread after doInBackground returns.
	 */
	boolean failed;

	CopyPhotoTask(CutActivity activity, RectF cropRect, Path cropPath) {
		this.activity = activity;
		this.cropRect = cropRect;
		this.cropPath = cropPath;
	}

	@Override
	protected void onPreExecute() {
		// ProcessDialog shows itself when constructed, so creating it here on the UI thread puts
		// up the dialog. It is stored on the activity so onCopyFinished can dismiss it.
		activity.processDialog = new ProcessDialog(activity);
		super.onPreExecute();
	}

	/**
	 * Cropping and saving run off the UI thread. The result is always null; a failed save sets
	 * failed.
	 */
	protected String copyCroppedPhoto(String... paths) {
		try {
			activity.cropImage(cropRect, cropPath, true);
			activity.saveCutImage(activity.cutView.getViewSizeCroppedImage());
		} catch (IOException e) {
			e.printStackTrace();
			failed = true;
		}

		return null;
	}

	protected void onCopyFinished(String path) {
		if (activity.processDialog != null) {
			activity.processDialog.dismissProcessDialog();
		}

		Toast.makeText(activity, failed ? R.string.msg_save_error : R.string.msg_copy_photo_sucess, Toast.LENGTH_LONG).show();
	}

	@Override
	protected String doInBackground(String... urls) {
		return copyCroppedPhoto(urls);
	}

	@Override
	protected void onPostExecute(String path) {
		onCopyFinished(path);
	}
}
