/*
 * Handles taps on filter category rows. The tapped view's id is the effect index: it selects the
 * effect name stored in the activity and is passed to a new background ApplyEffectTask.
 */
package com.torlelin.editor.painting.filter;

import android.view.View;

class CategoryClickListener implements View.OnClickListener {
	final FilterActivity activity;

	CategoryClickListener(FilterActivity filterActivity) {
		this.activity = filterActivity;
	}

	@Override
	public void onClick(View v) {
		// The id must be a valid index into effectNames; populateCategories gives each row its
		// array position as its id.
		activity.category = FilterEffects.effectNames[v.getId()];
		activity.new ApplyEffectTask().execute(v.getId());
	}
}
