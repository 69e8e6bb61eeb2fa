/*
 * Closes the given dialog when its view is clicked, without applying anything to the edit
 * activity.
 */
package com.torlelin.editor.painting.cutcollage;

import android.app.AlertDialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {
	final EditActivity activity;
	final AlertDialog dialog;

	DismissDialogListener(EditActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
