package com.caldadex.adclient;

import android.app.Activity;
import android.app.Application;

/**
 * Cross-promotion list for the exit dialog. The interstitial calls are a stand-in for the ad
 * network, which is not part of this app: no ad is ever ready and nothing is shown.
 */
public class AdManager {
	public static void init(Application application) {
		// TODO
	}

	public static boolean isExitAdReady(Application application) {
		return false; // TODO
	}

	public static void showExitAd(Activity activity) {
		// TODO
	}

	public static boolean isAdReady(Application application) {
		return false;
	}

	public static boolean isAdEnabled(Application application) {
		return false;
	}

	public static boolean canShowAd(Application application) {
		return false;
	}

	public static boolean isAdLoaded(Application application) {
		return false;
	}

	public static boolean isAvailable(Application application) {
		return false;
	}

	public static boolean isAdAvailable(Application application) {
		return false;
	}

	public static void showAd() {
	}
}
