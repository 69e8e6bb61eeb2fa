/*
 * Settings screen that toggles the magnify-cut and advanced-edit options and picks the current cut
 * color, all stored through CutSettings. Every tap on a setting image goes through
 * onClickImageView, which flips or edits the stored value. It then redraws all indicators from
 * storage with refreshCheckboxes. The color picker saves through ColorPickerOkListener, which
 * refreshes the swatch itself. An ad is shown, when available, on opening and again on leaving
 * with back.
 */
package com.torlelin.editor.painting.cutcollage;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.caldadex.adclient.AdManager;
import com.km.colorpickerview.dialog.ColorPickerDialog;
import com.torlelin.editor.painting.R;

public class SettingScreen extends Activity {	
	/**
	 * Called by ColorPickerOkListener as well as by refreshCheckboxes, so it must stay visible
	 * within the package.
	 */
	final void updateCurrentColor(int color) {
		ImageView swatch = (ImageView) this.findViewById(R.id.imageview_current_color);
		swatch.setBackgroundColor(color);
	}
	
	private void refreshCheckboxes() {
		if (CutSettings.isMagnifyCutEnabled(this)) {
			((ImageView) this.findViewById(R.id.imageview_checkbox_mgnify_cut)).setImageResource(R.drawable.btn_on);
		} else {
			((ImageView) this.findViewById(R.id.imageview_checkbox_mgnify_cut)).setImageResource(R.drawable.btn_off);
		}
		
		if (CutSettings.isAdvEditEnabled(this)) {
			((ImageView) this.findViewById(R.id.imageview_checkbox_mgnify_adv_edit)).setImageResource(R.drawable.btn_on);
		} else {
			((ImageView) this.findViewById(R.id.imageview_checkbox_mgnify_adv_edit)).setImageResource(R.drawable.btn_off);
		}
		
		int currentColor = CutSettings.getCurrentColor(getApplicationContext());
		updateCurrentColor(currentColor);
	}
	
	public void showColorPicker() {		
		// Opens the picker at the stored color; OK saves the chosen one, and cancel leaves it
		// unchanged.
		ColorPickerDialog colorPicker = new ColorPickerDialog(this, CutSettings.getCurrentColor(this));
		colorPicker.setTitle(getString(R.string.msg_pick_color));
		colorPicker.setButton(AlertDialog.BUTTON_POSITIVE, getString(android.R.string.ok), new ColorPickerOkListener(this, colorPicker));
		colorPicker.setButton(AlertDialog.BUTTON_NEGATIVE, getString(android.R.string.cancel), new ColorPickerCancelListener(this));
		colorPicker.show();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		if (AdManager.isAdAvailable(getApplication())) {
			AdManager.showAd();
		}
		
		super.onBackPressed();
	}
	
	/**
	 * The color case only opens the picker, so the refresh that follows still shows the old color
	 * until OK is pressed and the swatch is updated again.
	 */
	public void onClickImageView(View view) {
		switch(view.getId()) {
			case R.id.imageview_checkbox_mgnify_cut:
				if (CutSettings.isMagnifyCutEnabled(this)) {
					CutSettings.setMagnifyCutEnabled(this, false);
				} else {
					CutSettings.setMagnifyCutEnabled(this, true);
				}
				break;
			case R.id.imageview_current_color:
				showColorPicker();
				break;
			case R.id.imageview_checkbox_mgnify_adv_edit:
				if (CutSettings.isAdvEditEnabled(this)) {
					CutSettings.setAdvEditEnabled(this, false);
				} else {
					CutSettings.setAdvEditEnabled(this, true);
				}
				break;
			default:
				break;
		}
		
		refreshCheckboxes();
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_screen);
        // Indicators are drawn from stored settings before any ad is shown.
        refreshCheckboxes();
        if (AdManager.isAdAvailable(getApplication())) {
			AdManager.showAd();
		}
    }


}
