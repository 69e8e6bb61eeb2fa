package com.torlelin.editor.painting.cutcollage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows the photo to cut and takes the outline traced on it.
 */
public class CutView extends View {
	public CutView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setBitmap(Bitmap bitmap) {
		// TODO
	}

	public Bitmap getViewSizeCroppedImage() {
		return null; // TODO
	}
}
