/*
 * Click handler that passes the id of the view given at construction, not the id of the clicked
 * view, to a FilterSelectListener.
 */
package com.torlelin.editor.painting.bitfilter;

import android.view.View;

final class FilterClickListener implements View.OnClickListener{

	final FilterSelectListener listener;
	final View view;

	FilterClickListener(FilterSelectListener listener, View view) {
		this.listener = listener;
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		listener.onFilterSelected(view.getId());
	}

}
