/*
 * Saves the color chosen in the picker as the current cut color and refreshes the settings
 * screen's color swatch.
 */
package com.torlelin.editor.painting.cutcollage;

import android.content.DialogInterface;

import com.km.colorpickerview.dialog.ColorPickerDialog;

class ColorPickerOkListener implements DialogInterface.OnClickListener {
	final SettingScreen settingScreen;
	final ColorPickerDialog colorPicker;
	
	ColorPickerOkListener(SettingScreen settingScreen, ColorPickerDialog colorPicker) {
		this.settingScreen = settingScreen;
		this.colorPicker = colorPicker;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		CutSettings.setCurrentColor(settingScreen, colorPicker.getColor());	
		// The swatch is read back from the stored setting rather than from the picker, so it shows
		// what was actually saved.
		settingScreen.updateCurrentColor(CutSettings.getCurrentColor(settingScreen.getApplicationContext()));
	}
}
