package com.torlelin.editor.painting.bitfilter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;

import com.km.gpuimage.GPUImageView;
import com.km.gpuimage.a_2;
import com.torlelin.editor.painting.R;
import com.torlelin.editor.painting.bitfilter.FilterPreset.GpuFilterType;

/**
 * Applies filters either through a GPU image view in the activity's layout or through a canvas
 * colour filter.
 */
public class GpuFilterUtil {
	/**
	 * context must be an Activity whose layout contains R.id.gpuimage, or this throws. The output
	 * is sized to the input picture.
	 */
	public static Bitmap applyGpuFilter(Context context, Bitmap picture, GpuFilterType type) throws InterruptedException {
		GPUImageView gpuImageView = (GPUImageView)((Activity)context).findViewById(R.id.gpuimage); 
		gpuImageView.setScaleType(a_2.d.CENTER_INSIDE);
		
		gpuImageView.setImage(picture);
		gpuImageView.setFilter(createGpuFilter(context,type));
		return gpuImageView.a(picture.getWidth(), picture.getHeight());
	
	}
	
	/**
	 * Draws the picture into a new ARGB_8888 bitmap of the same size, through a colour filter
	 * built from the tint values.
	 */
	public static Bitmap applyColorFilter(Bitmap picture, int red, int green, int blue) {

		Bitmap newBitmap = Bitmap.createBitmap(picture.getWidth(),picture.getHeight(), Config.ARGB_8888);
		Canvas c = new Canvas(newBitmap);

		if (picture != null) {
			Paint paint = new Paint();
			ColorFilter filter = ColorFilterFactory.createFilter(red, blue, green);
			paint.setColorFilter(filter);
			c.drawBitmap(picture, 0, 0, paint);
		}

		return newBitmap;
	}
	
	/**
	 * Maps each preset type to a GPU filter. HUE_POSTER groups two filters, run in the order
	 * added. Any other type throws.
	 */
	private static com.km.gpuimage.e createGpuFilter(Context context, GpuFilterType type) {
		com.km.gpuimage.e filter;
		
		switch (type) {
		
		case SKETCH:
			filter = new com.km.gpuimage.r();
			break;
		case CGA:
			filter = new com.km.gpuimage.c();
			break;
		case INVERSE:
			filter = new com.km.gpuimage.d();		
			break;
		case HUE:
			filter = new com.km.gpuimage.k(90.0f);
			break;
		case POSTER:
			filter = new com.km.gpuimage.l();
			break;
		case SMOOTHTOON:
			filter = new com.km.gpuimage.s();
			break;
		case HUE_POSTER:
			com.km.gpuimage.g group = new com.km.gpuimage.g();
			group.a(new com.km.gpuimage.k(180.0f));
			group.a(new com.km.gpuimage.l());
			filter = group;
			break;
		default:
			throw new IllegalStateException("No filter of that type!");
		}
		
		return filter;
	}
}
