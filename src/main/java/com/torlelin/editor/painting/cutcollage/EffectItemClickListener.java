/*
 * Forwards a click on an effect row to the listener, passing the row view's id, which
 * EffectListBuilder sets to the effect's icon resource id.
 */
package com.torlelin.editor.painting.cutcollage;

import android.view.View;

final class EffectItemClickListener implements View.OnClickListener {
	final EffectSelectListener listener;
	final View view;

	EffectItemClickListener(EffectSelectListener listener, View view) {
		this.listener = listener;
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		listener.onEffectSelected(view.getId());
	}
}
