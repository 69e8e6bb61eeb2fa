/*
 * Plain stand-in for the GPU image library's view (a GPU renderer is not rebuilt): it shades
 * nothing and hands back the picture as set, drawn at the size asked for. GpuFilterUtil calls it
 * from FilterTask's background thread, so it touches no view state there.
 */
package com.km.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class GPUImageView extends FrameLayout {
	private Bitmap image;

	public GPUImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScaleType(GPUImage.ScaleType scaleType) {
	}

	public void setImage(Bitmap bitmap) {
		image = bitmap;
	}

	public void setFilter(GPUImageFilter filter) {
	}

	public Bitmap capture(int width, int height) throws InterruptedException {
		return Bitmap.createScaledBitmap(image, width, height, true);
	}
}
