package com.caldadex.adclient;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.caldadex.adclient.model.AdItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Cross-promotion list for the exit dialog, read from the ad feed. The interstitial calls
 * (isAdReady, isAdEnabled, canShowAd, isAdLoaded, isAvailable, isAdAvailable, showAd) are a plain
 * stand-in for the ad network, which is not part of this app: no ad is ever ready and nothing is
 * shown.
 */
public class AdManager {
	/** Preferences file and key of the setting that holds the feed's URL. */
	public static final String PREFS = "adclient";
	public static final String KEY_FEED_URL = "feed_url";

	/** The loaded promotion list; null until a feed has been read. */
	private static volatile List<AdItem> exitAds;

	/**
	 * Reads the feed (a JSON list of items with AdItem's fields) on a background thread, stores
	 * the icons and keeps the list. The feed's URL is the KEY_FEED_URL setting, by default the
	 * file ads.json in AdFiles.primaryImageDir. Until the feed is read, no exit ad is ready.
	 */
	public static void init(final Application application) {
		exitAds = null;
		final String feedUrl = application.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_FEED_URL,
				Uri.fromFile(new File(AdFiles.primaryImageDir, "ads.json")).toString());
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					List<AdItem> ads = parseFeed(readFeed(feedUrl));
					AdImageDownloader.storeImages(ads, application);
					exitAds = ads;
				} catch (Exception e) {
					Log.v("KM", "No ad feed at " + feedUrl, e);
				}
			}
		}).start();
	}

	private static String readFeed(String feedUrl) throws Exception {
		BufferedReader reader = new BufferedReader(new InputStreamReader(new URL(feedUrl).openStream(), "UTF-8"));
		StringBuilder sb = new StringBuilder();
		String line;
		while ((line = reader.readLine()) != null) {
			sb.append(line);
		}
		reader.close();
		return sb.toString();
	}

	private static List<AdItem> parseFeed(String feed) throws Exception {
		JSONArray items = new JSONArray(feed);
		List<AdItem> ads = new ArrayList<AdItem>();
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = items.getJSONObject(i);
			ads.add(new AdItem(item.getString("name"), item.getString("imageUrl"), item.getString("linkUrl"),
					item.optString("trackingMedium"), item.optInt("storageType")));
		}
		return ads;
	}

	/**
	 * True once the list is loaded, not empty, and every icon is in AdFiles.primaryImageDir,
	 * where AdDialog reads them.
	 */
	public static boolean isExitAdReady(Application application) {
		List<AdItem> ads = exitAds;
		if (ads == null || ads.isEmpty()) {
			return false;
		}
		for (AdItem ad : ads) {
			if (!new File(AdFiles.getLocalPath(AdFiles.primaryImageDir, ad.getImageUrl())).exists()) {
				return false;
			}
		}
		return true;
	}

	public static void showExitAd(Activity activity) {
		AdDialog.showDialog(activity, exitAds);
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
