package com.caldadex.adclient;

import android.content.Context;
import android.util.Log;

import com.caldadex.adclient.model.AdItem;
import com.torlelin.editor.painting.cutcollage.StreamUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.List;

/**
 * Fetches ad images into local directories so AdDialog can show them from disk.
 */
public class AdImageDownloader {

	/**
	 * This method downloads the image to the specified location
	 */
	private static void download(String imageUrl, File dest) {

		InputStream is = null;
		OutputStream os = null;
		try {

			URL url = new URL(imageUrl);
			is = new BufferedInputStream(url.openStream());
			os = new FileOutputStream(dest);
			byte[] buffer = new byte[1024];
			int length;
			while ((length = is.read(buffer)) != -1) {
				os.write(buffer, 0, length);
			}

			os.flush();

		} catch (Exception ex) {

			// The failure is logged and the partial file removed, so the next storeImages fetches
			// it again. The caller is not told and still returns true.
			Log.e("KM", "Error while downloading to file", ex);
			dest.delete();
		} finally {
			StreamUtils.closeQuietly(os);
			StreamUtils.closeQuietly(is);
		}

	}
	
	public static boolean storeImages(List<AdItem> ads, Context context) {

		try {

			// keeps the previous item's directory, or the primary one for the first item, for an
			// unknown storage type
			String path = AdFiles.primaryImageDir;
			for (int i=0; i<ads.size(); i++) {
				if (ads.get(i).getStorageType() == 0)
					path = AdFiles.primaryImageDir;
				else if (ads.get(i).getStorageType() == 1)
					path = AdFiles.secondaryImageDir;

				File dir = new File(path);
				if (dir == null || !dir.exists()) {

					// The .nomedia file keeps the media scanner from listing these images in
					// galleries.
					dir.mkdirs();
					(new File(dir, ".nomedia")).createNewFile();
				}

				// The file name is the last path segment of the URL, for example "icon.png" for
				// ".../img/icon.png". Ads sharing a name in one directory share one file, and a
				// file that already exists is never fetched again.
				String filename = (new File(ads.get(i).getImageUrl())).getName();
				File iconFile = new File(path, filename);

				if (iconFile == null || !iconFile.exists()) {

					// download the file
					Log.v("KM", "Path =" + path + ", File=" + filename);
					download(ads.get(i).getImageUrl(), iconFile);
				}
			}

			return true;

		} catch (Exception e) {

			Log.e("KM", "Error while storing endads images", e);
			return false;
		}
	}
	
}
