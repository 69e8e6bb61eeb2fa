/*
 * Mirrors the effect-preview bitmap off the UI thread, then hands the result back on the UI
 * thread. The result becomes the new EffectPreviewHolder.bitmap and is shown in EraseView. The
 * view first records the same flip so its mask and strokes stay aligned with the mirrored content.
 */
package com.torlelin.editor.painting.cutcollage.preview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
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
		Bitmap src = EffectPreviewHolder.bitmap;
		// With no preview bitmap there is nothing to flip; the null result makes onPostExecute do
		// nothing.
		if (src == null) {
			return null;
		}
		Matrix matrix = new Matrix();
		// One axis is scaled by -1: LEFT gives (-1, 1), so the column at x = 0 ends at the right
		// edge; TOP gives (1, -1), mirroring rows.
		matrix.setScale(direction == Direction.LEFT ? -1 : 1, direction == Direction.TOP ? -1 : 1);
		return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, false);
	}

	/**
	 * The flipped bitmap becomes the preview's base for the next effect.
	 */
	@Override
	protected void onPostExecute(Bitmap result) {
		if (result != null) {
			EffectPreviewHolder.bitmap = result;
			// The flip must be recorded before setEffectBitmap, which draws the new content
			// through the view's current flip matrix.
			eraseView.flip(direction);
			eraseView.setEffectBitmap(result);
		}
	}
}
