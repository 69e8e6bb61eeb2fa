/*
 * Blurs the shared captured photo off the UI thread, using the strength shown on the player's blur
 * seek bar. Back on the UI thread, it sets the result as the sticker view's bottom bitmap and
 * redraws. A null result leaves the view as it was.
 */
package com.torlelin.editor.painting.ui;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.caldadex.ndk.NativeBlurProcess;

class BlurAsyncTask extends AsyncTask<String, Integer, Bitmap> {
    /**
     * Gives access to the Player whose seek bar the task reads and whose sticker view it updates.
     */
    final BlurSeekBarListener listener;

    BlurAsyncTask(BlurSeekBarListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        return blurInBackground(params);
    }

    /**
     * The params are ignored; the progress is read when the task runs, not when it was started.
     */
    protected Bitmap blurInBackground(String... params) {
        // Create a blurred bitmap
        return NativeBlurProcess.blur(PhotoPickScreen.capturedBitmap, listener.player.blurSeekBar.getProgress());
    }

    @Override
    protected void onPostExecute(Bitmap blurred) {
        showBlurred(blurred);
    }

    protected void showBlurred(Bitmap blurred) {
        if (blurred != null) {
            // Put the blurred image in the bottom

            listener.player.stickerView.setBottomBitmap(blurred);

            // Invalidate the view
            listener.player.stickerView.invalidate();

        }
    }
}
