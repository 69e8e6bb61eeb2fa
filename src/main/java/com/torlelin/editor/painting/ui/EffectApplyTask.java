/*
 * Makes a filtered version of the shared captured photo in the background, choosing the filter
 * from the static Player.effectType. On the UI thread it shows the result as the sticker view's
 * top bitmap and dismisses the progress helper it was given. Player.applyEffect creates a new
 * helper and task for each selection.
 */
package com.torlelin.editor.painting.ui;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.torlelin.editor.painting.bitfilter.util.ProgressDialogHelper;

class EffectApplyTask extends AsyncTask<String, Void, Bitmap> {
    final Player player;
    final ProgressDialogHelper loader;

    EffectApplyTask(Player player, ProgressDialogHelper loader) {
        super();
        this.player = player;
        this.loader = loader;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        return applyEffect(params);
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        onEffectResult(result);
    }

    protected Bitmap applyEffect(String... params) {
        Bitmap bitmap = null;
        // effectType holds an EffectItem id, not a list position: 0 is grey, 1 is sepia and 6 is
        // pencil sketch. 2 and any other value, such as the initial 5, return the captured bitmap
        // object itself rather than a copy.
        switch (Player.effectType) {
            case 0:
                bitmap = player.toGrayscale(PhotoPickScreen.capturedBitmap);

                break;
            case 1:
                bitmap = Player.toSepia(PhotoPickScreen.capturedBitmap);
                break;
            case 2:
                bitmap = PhotoPickScreen.capturedBitmap;
                break;
            case 6:
                bitmap = player.toPencilSketch(PhotoPickScreen.capturedBitmap);
                break;
            default:
                bitmap = PhotoPickScreen.capturedBitmap;
                break;
        }
        return bitmap;
    }

    protected void onEffectResult(Bitmap bitmap) {
        // A null result keeps the current top bitmap, but the loader is dismissed in either case.
        if (bitmap != null) {
            player.stickerView.setTopBitmap(bitmap);
            player.stickerView.invalidate();

        }
        // hide loading
        loader.dismiss();
        super.onPostExecute(bitmap);
    }

}
