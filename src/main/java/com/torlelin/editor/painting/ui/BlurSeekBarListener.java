/*
 * Starts a fresh BlurAsyncTask on every progress change of the blur seek bar, whether from touch
 * or from code; the start and stop tracking callbacks do nothing.
 */
package com.torlelin.editor.painting.ui;

import android.widget.SeekBar;

class BlurSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final Player player;

    BlurSeekBarListener(Player player) {
        this.player = player;
    }

    @Override
    public void onProgressChanged(final SeekBar seek,
                                  int progress, boolean fromTouch) {
        // No progress value is passed because the task reads it from the player's seek bar itself.
        BlurAsyncTask blurTask=new BlurAsyncTask(this);
        blurTask.execute();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seek) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seek) {

    }
}
