package com.caldadex.adclient;

import android.app.Application;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad network's banner: the network is not part of this app, so no banner is
 * loaded and the banner space stays empty.
 */
public class AdBannerLoader {
	public static void load(Application application, LinearLayout container, String placement, int widthDp, int heightDp) {
	}
}
