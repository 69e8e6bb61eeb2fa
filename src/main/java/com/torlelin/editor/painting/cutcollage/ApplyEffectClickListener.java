package com.torlelin.editor.painting.cutcollage;

import android.app.AlertDialog;
import android.view.View;

class ApplyEffectClickListener implements View.OnClickListener {
	final EditActivity activity;
	final int effectId;
	final AlertDialog dialog;

	ApplyEffectClickListener(EditActivity activity, int effectId, AlertDialog dialog) {
		this.activity = activity;
		this.effectId = effectId;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The effect id is passed through unchanged; the dialog closes after it is applied.
		activity.onTextureSelected(effectId);
		dialog.dismiss();
	}
}
