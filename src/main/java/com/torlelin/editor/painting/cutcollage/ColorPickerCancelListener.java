/*
 * Handles the color picker's cancel button with an empty callback, leaving the stored current
 * color unchanged.
 */
package com.torlelin.editor.painting.cutcollage;

import android.content.DialogInterface;

class ColorPickerCancelListener implements DialogInterface.OnClickListener {
	final SettingScreen settingScreen;

	ColorPickerCancelListener(SettingScreen settingScreen) {
		this.settingScreen = settingScreen;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}
}
