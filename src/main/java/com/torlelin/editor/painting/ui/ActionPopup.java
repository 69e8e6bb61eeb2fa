package com.torlelin.editor.painting.ui;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A popup listing effect items; a tap reports the item and closes the popup.
 */
public class ActionPopup extends PopupBase {
	public interface OnEffectSelectedListener {
		void onEffectSelected(ActionPopup popup, int position, int actionId);
	}

	private final List<EffectItem> items = new ArrayList<EffectItem>();
	private OnEffectSelectedListener listener;

	public ActionPopup(Context context, int orientation) {
		super(context);
	}

	public void addActionItem(EffectItem item) {
		items.add(item);
	}

	public EffectItem getActionItem(int position) {
		return items.get(position);
	}

	public void setOnEffectSelectedListener(OnEffectSelectedListener listener) {
		this.listener = listener;
	}

	public void show(View anchor) {
		// TODO
	}
}
