/*
 * Renders bitmaps through either a GPUImage filter or an Android colour filter. applyGpuFilter
 * borrows a GPUImageView from the calling Activity's layout, loads the picture into it, installs
 * the filter that createGpuFilter builds for the preset type, and captures the output at the
 * picture's size. applyColorFilter draws the picture onto a new transparent bitmap through a
 * colour filter from ColorFilterFactory.
 */
package com.torlelin.editor.painting.bitfilter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;

import com.km.gpuimage.GPUImage;
import com.km.gpuimage.GPUImageCGAColorspaceFilter;
import com.km.gpuimage.GPUImageColorInvertFilter;
import com.km.gpuimage.GPUImageFilter;
import com.km.gpuimage.GPUImageFilterGroup;
import com.km.gpuimage.GPUImageHueFilter;
import com.km.gpuimage.GPUImagePosterizeFilter;
import com.km.gpuimage.GPUImageSketchFilter;
import com.km.gpuimage.GPUImageSmoothToonFilter;
import com.km.gpuimage.GPUImageView;
import com.torlelin.editor.painting.R;
import com.torlelin.editor.painting.bitfilter.FilterPreset.GpuFilterType;

public class GpuFilterUtil {
	public static Bitmap applyGpuFilter(Context context, Bitmap picture, GpuFilterType type) throws InterruptedException {
		// context must be an Activity whose current layout contains R.id.gpuimage; otherwise the
		// cast fails or findViewById returns null.
		GPUImageView gpuImageView = (GPUImageView)((Activity)context).findViewById(R.id.gpuimage); 
		gpuImageView.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);
		
		gpuImageView.setImage(picture);
		gpuImageView.setFilter(createGpuFilter(context,type));
		// The captured bitmap has the picture's width and height, and the view is left holding
		// this picture and filter.
		return gpuImageView.capture(picture.getWidth(), picture.getHeight());
	
	}
	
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
	
	private static GPUImageFilter createGpuFilter(Context context, GpuFilterType type) {
		GPUImageFilter filter;
		
		switch (type) {
		
		case SKETCH:
			filter = new GPUImageSketchFilter();
			break;
		case CGA:
			filter = new GPUImageCGAColorspaceFilter();
			break;
		case INVERSE:
			filter = new GPUImageColorInvertFilter();		
			break;
		case HUE:
			// HUE passes 90 to the hue filter, while HUE_POSTER passes 180 and adds a posterize
			// filter after it in the group.
			filter = new GPUImageHueFilter(90.0f);
			break;
		case POSTER:
			filter = new GPUImagePosterizeFilter();
			break;
		case SMOOTHTOON:
			filter = new GPUImageSmoothToonFilter();
			break;
		case HUE_POSTER:
			GPUImageFilterGroup group = new GPUImageFilterGroup();
			group.addFilter(new GPUImageHueFilter(180.0f));
			group.addFilter(new GPUImagePosterizeFilter());
			filter = group;
			break;
		default:
			throw new IllegalStateException("No filter of that type!");
		}
		
		return filter;
	}
}
