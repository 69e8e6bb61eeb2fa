package com.torlelin.editor.painting.cutcollage;

/**
 * Called by EraseView once it has a size, so the bitmaps can be handed to it.
 */
public interface LoadRequestListener {
	void onLoadRequested();
}
