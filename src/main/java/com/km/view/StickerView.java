package com.km.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;

import com.km.view.touch.TouchPoint;

/**
 * Player's canvas: blurred photo, the sharp photo inside the frame's shape, the frame, stickers.
 */
public class StickerView extends View {
	public static int modeFlags = 0;

	public interface OnTapListener {
		void onItemTapped(Object item, TouchPoint point);
	}

	public StickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnTapListener(OnTapListener listener) {
		// TODO
	}

	public void setTopBitmap(Bitmap bitmap) {
		// TODO
	}

	public Bitmap getTopBitmap() {
		return null; // TODO
	}

	public void setBottomBitmap(Bitmap bitmap) {
		// TODO
	}

	public void addSticker(Object sticker) {
		// TODO
	}

	public void placeSticker(Context context, boolean firstLayout, int[] origin) {
		// TODO
	}

	public void removeSticker(Object sticker) {
		// TODO
	}

	public void setPipStyle(boolean pipStyle) {
		// TODO
	}

	public Bitmap getFinalBitmap() {
		return null; // TODO
	}
}
