package com.torlelin.editor.painting.bitfilter;

/**
 * Receives progress updates while a filter runs.
 */
public interface ProgressListener {
	
	/**
	 * @param progress current filter progress
	 */
	public void onProgress(int progress);
	
}
