/*
 * Keeps undo and redo stacks of edit steps, each keyed by a path under external storage, with the
 * bitmap held in the ImageLoader's memory cache. saveBitmap pushes a new step and discards the
 * redo stack. undo moves the newest step to the redo stack and returns the one below it, and redo
 * moves it back. The bottom undo step is never moved, so undo returns a bitmap once at least one
 * step is saved.
 */
package com.torlelin.editor.painting.cutcollage;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageHistory {
	ImageLoader imageLoader;
	private List<File> redoFiles = new ArrayList<File>();
	private List<File> undoFiles = new ArrayList<File>();
	public ImageHistory(Context context) {
		imageLoader = new ImageLoader(context);
	}
	
	public Bitmap undo() {
		Bitmap bitmap;
		if (undoFiles.size() > 1) { 			
			redoFiles.add(undoFiles.get(undoFiles.size() - 1));
			undoFiles.remove(undoFiles.size() - 1);
			bitmap = imageLoader.getBitmap(undoFiles.get(undoFiles.size() - 1).getPath());
		} else {
			bitmap = imageLoader.getBitmap(undoFiles.get(0).getPath());
		}
		
		return bitmap;
	}
	
	public void clearHistory(Context context) {
		for (int i = 0; i < redoFiles.size(); ++i) {
			redoFiles.get(i).delete();
		}
		
		for (int i=0; i < undoFiles.size(); ++i) {
			undoFiles.get(i).delete();
		}
		
		imageLoader.clearCache();
		redoFiles.clear();
		undoFiles.clear();
	}
	
	public void saveBitmap(Bitmap src) {
		// The timestamped path serves as this step's cache key; putBitmap stores the bitmap under
		// it in memory.
		String stepPath = Environment.getExternalStorageDirectory().toString()  + File.separatorChar + System.currentTimeMillis() + ".png";
		for (int i = 0; i < redoFiles.size(); ++i) {
			imageLoader.removeBitmap(redoFiles.get(i).getPath());
		}
		redoFiles.clear();
		// Keep at most a few history steps; drop the oldest
		if (undoFiles.size() > 3) {
			imageLoader.removeBitmap(undoFiles.get(0).getPath());
			undoFiles.remove(0);
		}
		imageLoader.putBitmap(stepPath, src);
		undoFiles.add(new File(stepPath));
	}
	
	public Bitmap redo() {
		Bitmap bitmap;
		if (redoFiles.size() > 0) {
			undoFiles.add(redoFiles.get(redoFiles.size() - 1));
			redoFiles.remove(redoFiles.size()-1);
			bitmap = imageLoader.getBitmap(undoFiles.get(undoFiles.size() - 1).getPath());
		} else {
			bitmap = imageLoader.getBitmap(undoFiles.get(undoFiles.size() - 1).getPath());
		}
		
		return bitmap;
	}
	
	public boolean canRedo() {
		return redoFiles.size() > 0;			
	}
	
	public boolean canUndo() {
		return undoFiles.size() > 0;			
	}
}
