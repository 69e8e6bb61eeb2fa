package com.caldadex.adclient;

import android.os.Environment;

import java.io.File;

/**
 * Where the ad icons are kept on the device.
 */
public class AdFiles {
	public static String primaryImageDir = Environment.getExternalStorageDirectory() + File.separator + "caldadex" + File.separator + "ads";
	public static String secondaryImageDir = Environment.getExternalStorageDirectory() + File.separator + "caldadex" + File.separator + "ads2";

	/**
	 * The file in dir named by the URL's last path segment, as AdImageDownloader stores it; null
	 * for a null URL.
	 */
	public static String getLocalPath(String dir, String url) {
		if (url == null) {
			return null;
		}
		return new File(dir, new File(url).getName()).getPath();
	}
}
