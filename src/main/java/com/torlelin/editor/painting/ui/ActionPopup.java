package com.torlelin.editor.painting.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelin.editor.painting.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A popup listing effect items, each with its drawable and name; a tap reports the item's
 * position and id and closes the popup.
 */
public class ActionPopup extends PopupBase {
	public interface OnEffectSelectedListener {
		void onEffectSelected(ActionPopup popup, int position, int actionId);
	}

	private final List<EffectItem> items = new ArrayList<EffectItem>();
	private final LinearLayout itemList;
	private OnEffectSelectedListener listener;

	/**
	 * orientation is LinearLayout.HORIZONTAL (0) or VERTICAL (1).
	 */
	public ActionPopup(Context context, int orientation) {
		super(context);
		itemList = new LinearLayout(context);
		itemList.setOrientation(orientation);
		window.setContentView(itemList);
	}

	public void addActionItem(EffectItem item) {
		final int position = items.size();
		items.add(item);
		View itemView = LayoutInflater.from(context).inflate(R.layout.layout_effect_item, itemList, false);
		((ImageView) itemView.findViewById(R.id.imageViewCategoryIcon)).setImageDrawable(item.getDrawable());
		((TextView) itemView.findViewById(R.id.textView_cat_name)).setText(item.getName());
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onEffectSelected(ActionPopup.this, position, getActionItem(position).getId());
				}
				window.dismiss();
			}
		});
		itemList.addView(itemView);
	}

	public EffectItem getActionItem(int position) {
		return items.get(position);
	}

	public void setOnEffectSelectedListener(OnEffectSelectedListener listener) {
		this.listener = listener;
	}

	/**
	 * Shows the items above or below the anchor, wherever there is room.
	 */
	public void show(View anchor) {
		window.showAsDropDown(anchor);
	}
}
