package com.caldadex.adclient;

import android.app.Dialog;
import android.view.View;

/**
 * Cancel of the exit dialog: closes it and stays.
 */
class CancelClickListener implements View.OnClickListener {
	final Dialog dialog;

	CancelClickListener(Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
