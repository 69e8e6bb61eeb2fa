package com.torlelin.editor.painting.cutcollage;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import com.torlelin.editor.painting.R;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Only the memory cache is used by these methods, keyed by file path. Nothing here reads or writes
 * the disk cache.
 */
public class ImageLoader {
	MemoryCache cache = new MemoryCache();
	private Map<ImageView, String> imageUrls = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	DiskCache diskCache;
	ExecutorService executor;
	Handler handler = new Handler();
	
	final int placeholderResId = R.drawable.ic_launcher;
	
	public ImageLoader(Context context) {
		diskCache = new DiskCache(context);
		executor = Executors.newFixedThreadPool(5);
	}
	
	public void clearCache() {
		cache.clear();
	}
	
	public void removeBitmap(String fileName){
		// ImageHistory calls this when it drops its oldest step or the steps a new edit leaves
		// unredoable, so those bitmaps are released from the cache.
		cache.remove(fileName);
	}
	
	public void putBitmap(String fileName, Bitmap bitmap){
		cache.put(fileName, bitmap);
	}
	
	public Bitmap getBitmap(String fileName){
		return cache.get(fileName);
	}
}
