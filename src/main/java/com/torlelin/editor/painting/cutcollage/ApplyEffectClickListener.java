package com.torlelin.editor.painting.cutcollage;

import android.app.AlertDialog;
import android.view.View;

class ApplyEffectClickListener implements View.OnClickListener {
	final EditActivity activity;
	final Object effectItem;
	final AlertDialog dialog;

	ApplyEffectClickListener(EditActivity activity, Object effect, AlertDialog dialog) {
		this.activity = activity;
		this.effectItem = effect;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The effect object is passed through unchanged; the dialog closes after it is applied.
		activity.onTextureSelected((Integer) effectItem);
		dialog.dismiss();
	}
}
