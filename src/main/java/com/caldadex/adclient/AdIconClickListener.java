/*
 * Handles taps on the ad icons of the dialog filled by AdDialog.populateAds. The tapped view's id
 * picks the ad at the matching list index, its link is opened with an ACTION_VIEW intent, and the
 * dialog is dismissed. Links that already mention a referrer open unchanged. All other links get a
 * referrer parameter appended that records the tracking medium, the host app's package and the
 * slot position.
 */
package com.caldadex.adclient;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.caldadex.adclient.model.AdItem;

import java.util.List;

final class AdIconClickListener implements View.OnClickListener {
	/**
	 * The same list AdDialog laid out. Index N-1 belongs to icon N, so the list must hold at least
	 * as many entries as the highest icon that was wired.
	 */
	final List<AdItem> ads;
	/**
	 * Supplies the Context used to start the intent, and is dismissed after every handled tap.
	 */
	final Dialog dialog;
	/**
	 * Encoded fragment built in populateAds, ending in pos_ so that the slot digit can be
	 * appended.
	 */
	final String referrerSuffix;
	
	AdIconClickListener(List<AdItem> ads, Dialog dialog, String referrerSuffix) {
		this.ads = ads;
		this.dialog = dialog;
		this.referrerSuffix = referrerSuffix;
	}
	
	/**
	 * Compares the id against icons 1 to 9 in turn; a view with any other id does nothing.
	 */
	@Override
	public void onClick(View view) {
		
		if(view.getId() == R.id.app_icon_1) {
			// This is a plain substring test over the whole link, so referrer appearing anywhere
			// in it skips the appended tracking.
			if (ads.get(0).getLinkUrl().contains("referrer")) {
				dialog.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ads.get(0).getLinkUrl())));
			} else {
				String url = ads.get(0).getLinkUrl();
				// For link L with medium m this gives
				// L&referrer=utm_source%3Dcrosspromotionenddialog%26utm_medium%3Dm%26utm_content%3D<package>%26utm_campaign%3Dpos_1,
				// whose referrer value decodes to
				// utm_source=crosspromotionenddialog&utm_medium=m&utm_content=<package>&utm_campaign=pos_1.
				url += "&referrer=utm_source%3Dcrosspromotionenddialog%26utm_medium%3D"+ads.get(0).getTrackingMedium()+referrerSuffix+"1";
				dialog.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}
    		// Dismissal follows the launch in both branches, so the dialog closes after the tap.
    		dialog.dismiss();
    	} else if(view.getId() == R.id.app_icon_2) {
    		if (ads.get(1).getLinkUrl().contains("referrer")) {
				dialog.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ads.get(1).getLinkUrl())));
			} else {
	    		String url = ads.get(1).getLinkUrl();
	    		url += "&referrer=utm_source%3Dcrosspromotionenddialog%26utm_medium%3D"+ads.get(1).getTrackingMedium()+referrerSuffix+"2";
	    		dialog.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    		}
    		dialog.dismiss();
    	} else if(view.getId() == R.id.app_icon_3) {
    		if (ads.get(2).getLinkUrl().contains("referrer")) {
				dialog.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ads.get(2).getLinkUrl())));
			} else {
	    		String url = ads.get(2).getLinkUrl();
	    		url += "&referrer=utm_source%3Dcrosspromotionenddialog%26utm_medium%3D"+ads.get(2).getTrackingMedium()+referrerSuffix+"3";
	    		dialog.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    		}
    		dialog.dismiss();
    	} else if(view.getId() == R.id.app_icon_4) {
    		if (ads.get(3).getLinkUrl().contains("referrer")) {
				dialog.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ads.get(3).getLinkUrl())));
			} else {
	    		String url = ads.get(3).getLinkUrl();    		
	    		url += "&referrer=utm_source%3Dcrosspromotionenddialog%26utm_medium%3D"+ads.get(3).getTrackingMedium()+referrerSuffix+"4";
	    		dialog.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    		}
    		dialog.dismiss();
    	} else if(view.getId() == R.id.app_icon_5) {
    		if (ads.get(4).getLinkUrl().contains("referrer")) {
				dialog.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ads.get(4).getLinkUrl())));
			} else {
	    		String url = ads.get(4).getLinkUrl();
	    		url += "&referrer=utm_source%3Dcrosspromotionenddialog%26utm_medium%3D"+ads.get(4).getTrackingMedium()+referrerSuffix+"5";
	    		dialog.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    		}
    		dialog.dismiss();
    	} else if(view.getId() == R.id.app_icon_6) {
    		if (ads.get(5).getLinkUrl().contains("referrer")) {
				dialog.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ads.get(5).getLinkUrl())));
			} else {
	    		String url = ads.get(5).getLinkUrl();
	    		url += "&referrer=utm_source%3Dcrosspromotionenddialog%26utm_medium%3D"+ads.get(5).getTrackingMedium()+referrerSuffix+"6";
	    		dialog.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    		}
    		dialog.dismiss();
    	} else if(view.getId() == R.id.app_icon_7) {
    		if (ads.get(6).getLinkUrl().contains("referrer")) {
				dialog.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ads.get(6).getLinkUrl())));
			} else {
	    		String url = ads.get(6).getLinkUrl();
	    		url += "&referrer=utm_source%3Dcrosspromotionenddialog%26utm_medium%3D"+ads.get(6).getTrackingMedium()+referrerSuffix+"7";
	    		dialog.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    		}
    		dialog.dismiss();
    	} else if(view.getId() == R.id.app_icon_8) {
    		if (ads.get(7).getLinkUrl().contains("referrer")) {
				dialog.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ads.get(7).getLinkUrl())));
			} else {
	    		String url = ads.get(7).getLinkUrl();
	    		url += "&referrer=utm_source%3Dcrosspromotionenddialog%26utm_medium%3D"+ads.get(7).getTrackingMedium()+referrerSuffix+"8";
				dialog.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    		}
    		dialog.dismiss();
    	} else if(view.getId() == R.id.app_icon_9) {
    		if (ads.get(8).getLinkUrl().contains("referrer")) {
				dialog.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ads.get(8).getLinkUrl())));
			} else {
	    		String url = ads.get(8).getLinkUrl();
	    		// Here pos_9 is appended and ads.get(8) is read; this icon is wired only when the
	    		// list had a ninth entry with a local image.
	    		url += "&referrer=utm_source%3Dcrosspromotionenddialog%26utm_medium%3D"+ads.get(8).getTrackingMedium()+referrerSuffix+"9";
	    		dialog.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    		}
    		dialog.dismiss();
    	}

	}
	
}
