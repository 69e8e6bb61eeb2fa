package com.torlelin.editor.painting.cutcollage.preview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.torlelin.editor.painting.cutcollage.EraseView;

/**
 * Flips EffectPreviewHolder.bitmap in the given direction and shows the result.
 */
public class PreviewTask extends AsyncTask<Void, Void, Bitmap> {
	final EraseView eraseView;
	final Activity activity;
	final Direction direction;

	public PreviewTask(EraseView eraseView, Activity activity, Direction direction) {
		this.eraseView = eraseView;
		this.activity = activity;
		this.direction = direction;
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		return null; // TODO
	}
}
