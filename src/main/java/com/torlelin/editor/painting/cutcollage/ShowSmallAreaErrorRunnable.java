/*
 * Shows the small-area error as a long toast when run; creating a Toast needs a thread with a
 * Looper, such as the UI thread.
 */
package com.torlelin.editor.painting.cutcollage;

import android.widget.Toast;

import com.torlelin.editor.painting.R;

class ShowSmallAreaErrorRunnable implements Runnable {
	final CutActivity activity;

	ShowSmallAreaErrorRunnable(CutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Toast.makeText(activity, R.string.msg_small_area_error, Toast.LENGTH_LONG).show();
	}
}
