/*
 * Maps the seek bar to the activity's offset and re-renders when the user releases the bar.
 */
package com.torlelin.editor.painting.crazymirror;

import android.widget.SeekBar;

class MirrorSeekListener implements SeekBar.OnSeekBarChangeListener {
	final CrazyMirrorActivity activity;

	MirrorSeekListener(CrazyMirrorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// For example, with seekMid 50, progress 30 gives offset -20.
		activity.offset = progress - activity.seekMid;
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Rendering runs only on release, not on each progress change.
		activity.new MirrorTask().execute();
	}
}
