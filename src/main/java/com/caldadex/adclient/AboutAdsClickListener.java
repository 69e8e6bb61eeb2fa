/*
 * Click handler that opens a simple alert showing the about-ads title and message, with an OK
 * button; nothing else happens on the click.
 */
package com.caldadex.adclient;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

/**
 * Tells what the apps in the exit dialog are.
 */
class AboutAdsClickListener implements View.OnClickListener {
	final Activity activity;

	AboutAdsClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// A null listener on OK means the button only closes the alert.
		new AlertDialog.Builder(activity).setTitle(R.string.about_ads).setMessage(R.string.msg_about_ads)
				.setPositiveButton(android.R.string.ok, null).show();
	}
}
