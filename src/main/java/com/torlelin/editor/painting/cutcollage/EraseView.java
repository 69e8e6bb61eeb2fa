package com.torlelin.editor.painting.cutcollage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;

/**
 * The cut editor's canvas: erase, restore from the uncut photo, zoom, effects.
 */
public class EraseView extends View {
	public EraseView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLoadListener(EffectSelectListener2 listener) {
		// TODO
	}

	public void setBitmaps(Bitmap edit, Bitmap overlay) {
		// TODO
	}

	public void setEffectBitmap(Bitmap bitmap) {
		// TODO
	}

	public Bitmap getErasedBitmap() {
		return null; // TODO
	}

	public void setZoom(boolean zoom) {
		// TODO
	}

	public void setEffectMode(boolean effectMode) {
		// TODO
	}

	public void setAdderMode(boolean adderMode) {
		// TODO
	}

	public void setStrokeWidth(int width) {
		// TODO
	}

	public void undo() {
		// TODO
	}

	public void redo() {
		// TODO
	}

	public void clear() {
		// TODO
	}

	public void release() {
		// TODO
	}
}
