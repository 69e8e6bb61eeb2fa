package com.torlelin.editor.painting.bitfilter;

/**
 * Receives the drawable id of the filter icon the user selected.
 */
public interface FilterSelectListener {
	
	/**
	 * @param iconId drawable resource id of the selected filter icon
	 */
	public void onFilterSelected(int iconId);
	
}
