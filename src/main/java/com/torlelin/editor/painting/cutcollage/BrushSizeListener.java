/*
 * Seek bar listener that passes each progress value, whether the user or code set it, straight to
 * the activity's erase view as its stroke width.
 */
package com.torlelin.editor.painting.cutcollage;

import android.widget.SeekBar;

/**
 * The brush size bar: its progress is the brush width.
 */
class BrushSizeListener implements SeekBar.OnSeekBarChangeListener {
	final EditActivity activity;

	BrushSizeListener(EditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		activity.eraseView.setStrokeWidth(progress);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
