/*
 * Fills a LinearLayout with one inflated row per effect, showing its icon and name. Each row is
 * wired so that a tap reports that effect to the given listener.
 */
package com.torlelin.editor.painting.cutcollage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelin.editor.painting.R;

public class EffectListBuilder {
	public static void populateEffectList(Context context, LinearLayout container, EffectSelectListener listener, int[] effectIds, String[] effectNames) {
		int i;
		// Existing rows are cleared first, so repeated calls rebuild the list instead of appending
		// duplicates.
		container.removeAllViews();
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// effectNames is read with the same index, so it needs at least as many entries as
		// effectIds.
		for (i = 0; i < effectIds.length; ++i) {			
			View currentView = inflater.inflate(R.layout.layout_effect_item, null);
			ImageView iconView = (ImageView) currentView.findViewById(R.id.imageViewCategoryIcon);
			TextView nameView = (TextView) currentView.findViewById(R.id.textView_cat_name);
			iconView.setImageResource(effectIds[i]);
			nameView.setText(effectNames[i]);
			// The view id carries the effect's icon resource id for the click listener
			currentView.setId(effectIds[i]);
			currentView.setOnClickListener(new EffectItemClickListener(listener, currentView));
			container.addView(currentView);
		}
	}
}
