package com.caldadex.adclient;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/**
 * Exit of the exit dialog: closes it and finishes the activity.
 */
class ExitClickListener implements View.OnClickListener {
	final Dialog dialog;
	final Activity activity;

	ExitClickListener(Dialog dialog, Activity activity) {
		this.dialog = dialog;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.finish();
	}
}
