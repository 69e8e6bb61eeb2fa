/*
 * Sets up the process-wide image loader once, when the application starts, before any activity can
 * ask it for images. Its defaults show the launcher icon while an image loads, cache in memory and
 * on disk, and scale images exactly; loading uses a pool of 5 threads at priority 4, with
 * MD5-based names for cached files.
 */
package com.torlelin.editor.painting;

import android.app.Application;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.StorageUtils;

public class ApplicationController extends Application {
	public static final String TAG = ApplicationController.class.getSimpleName();
	/**
	 * Set in onCreate to the running application object.
	 */
	private static ApplicationController instance = null;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		
		StorageUtils.getOwnCacheDirectory(getApplicationContext(), "UniversalImageLoader/Cache");
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_launcher)
				.cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext()).threadPoolSize(5)
				.threadPriority(4).denyCacheImageMultipleSizesInMemory().memoryCache(new WeakMemoryCache())
				.memoryCache(new LruMemoryCache(10 * 1024 * 1024)).diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.defaultDisplayImageOptions(defaultOptions).build();

		// ImageLoader must be initialized before its first display call, and onCreate runs before
		// any activity is created.
		ImageLoader.getInstance().init(config);
	}
	
	

}
