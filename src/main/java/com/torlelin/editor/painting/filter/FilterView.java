/*
 * Draws one bitmap centred in the view and can render its current drawing into a new view-sized
 * bitmap. FilterActivity sets the bitmap and reads the rendered result back when saving.
 */
package com.torlelin.editor.painting.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class FilterView extends View {

	public FilterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FilterView(Context context) {
		super(context);
	}

	Bitmap bitmap;

	public Bitmap getFinalBitmap() {
		// Uses the view's current size, so it must be called after layout, when width and height
		// are non-zero. ARGB_4444 stores 4 bits per channel, so the saved image has less colour
		// depth than the source.
		Bitmap outBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_4444);
		Canvas c = new Canvas(outBitmap);
		draw(c);
		return outBitmap;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap != null) {
			// Centres the bitmap. For example, a 1080x1920 view with a 1080x810 bitmap gives a
			// left offset of 0 and a top offset of (1920-810)/2 = 555. A bitmap larger than the
			// view gets negative offsets and is cropped on each side.
			canvas.drawBitmap(bitmap, (getWidth() - bitmap.getWidth()) / 2, (getHeight() - bitmap.getHeight()) / 2,
					null);
			// Clips the canvas to the bitmap's rectangle, so anything super.onDraw paints
			// afterwards stays inside the image area.
			canvas.clipRect(new Rect((getWidth() - bitmap.getWidth()) / 2, (getHeight() - bitmap.getHeight()) / 2,
					(getWidth() - bitmap.getWidth()) / 2 + bitmap.getWidth(), (getHeight() - bitmap.getHeight()) / 2
							+ bitmap.getHeight()));
		}
		super.onDraw(canvas);
	}

	public void setBitmap(Bitmap modifiedBitmap) {
		// invalidate schedules a redraw, so the new bitmap appears without the caller asking for
		// one.
		bitmap = modifiedBitmap;
		invalidate();
	}

}
