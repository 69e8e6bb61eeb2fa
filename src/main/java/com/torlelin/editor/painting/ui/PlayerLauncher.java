/*
 * Prepares the bottom layer and opens the editor. In picture-in-picture style it stores the
 * captured photo itself in Player.blurredBitmap; otherwise it stores a native blur of it made with
 * 20.0f. It then dismisses the progress dialog and starts Player with the frame index and style as
 * extras. Player reads that static field after layout, so it is set before the start. On any
 * exception the dialog is dismissed and no activity is started.
 */
package com.torlelin.editor.painting.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.util.Log;

import com.caldadex.ndk.NativeBlurProcess;

class PlayerLauncher implements Runnable {
    final FrameSelector selector;
    final ProgressDialog dialog;
    final int frameIndex;

    PlayerLauncher(FrameSelector selector, ProgressDialog dialog, int frameIndex) {
        this.selector = selector;
        this.dialog = dialog;
        this.frameIndex = frameIndex;
    }

    @Override
    public void run() {
        try {
            if (selector.isPipStyle) {
                Player.blurredBitmap = PhotoPickScreen.capturedBitmap;
            } else {
                Player.blurredBitmap = NativeBlurProcess.blur(PhotoPickScreen.capturedBitmap, 20.0f);
            }
            dialog.dismiss();
            Intent intent = new Intent(selector, Player.class);
            intent.putExtra("SelectedFrame", frameIndex);
            intent.putExtra("isPIPStyle", selector.isPipStyle);
            selector.startActivity(intent);
        } catch (Exception e) {
            Log.v("KM", "Error", e);
            dialog.dismiss();
        }
    }
}
