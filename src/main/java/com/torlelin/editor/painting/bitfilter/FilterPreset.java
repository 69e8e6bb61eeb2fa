/*
 * Turns a numeric preset id into fixed rendering settings and applies them to bitmaps. Ids 8 to 12
 * set only a tint colour and mosaic settings; ids 13 to 20 also set a GPU filter type. applyFilter
 * takes the GPU path when a type is set and the tint path otherwise, while applyMosaic uses the
 * mosaic settings on their own. Only the GPU path uses the stored context.
 */
package com.torlelin.editor.painting.bitfilter;

import android.content.Context;
import android.graphics.Bitmap;

import com.torlelin.editor.painting.bitfilter.util.MosaicRenderer;
import com.torlelin.editor.painting.bitfilter.util.MosaicRenderer.MosaicShape;

/**
 * Settings for one numbered preset: a GPU filter type or a tint colour, plus mosaic interval size,
 * shape size and shape.
 */
public class FilterPreset {

	/**
	 * Passed to GpuFilterUtil.applyColorFilter only when no GPU type is set; ids 13–20 set them to
	 * zero.
	 */
	private int tintR, tintG, tintB; // tinting color
	/**
	 * intervalSize and shapeSize go straight to MosaicRenderer.render along with shape.
	 */
	private int intervalSize;
	private int shapeSize;
	private MosaicShape shape;
	
	/**
	 * Null for ids 8–12 and for unknown ids, which selects the colour-filter path in applyFilter.
	 */
	private GpuFilterType gpuFilterType; // can be null
	
	private int width, height;
	
	/**
	 * When a GPU type is set, this must be an Activity whose layout contains the GPUImageView with
	 * id gpuimage.
	 */
	private Context context;
	
	/**
	 * Each constant needs a case in GpuFilterUtil.createGpuFilter, which throws
	 * IllegalStateException for any constant without one.
	 */
	public static enum GpuFilterType {
		CGA, SKETCH, INVERSE, HUE, POSTER, SMOOTHTOON, HUE_POSTER
	}
	
	/**
	 * applyPreset runs before context is set. An id outside 8..20 leaves every field at its
	 * default: zero tint, zero intervalSize and shapeSize, and null shape and GPU type.
	 */
	public FilterPreset(int id, Context context) {
		applyPreset(id);
		this.context = context;
	}
	
	private void applyPreset(int id) {
		switch (id) {
		case 8:
			tintR = 105;
			tintG = 183;
			tintB = 216;
			intervalSize = 6;
			shapeSize = 10;
			shape = MosaicShape.CIRCLE;
			width = 540;
			height = 540;
			break;
		case 9:
			tintR = 162;
			tintG = 255;
			tintB = 238;
			intervalSize = 7;
			shapeSize = 8;
			shape = MosaicShape.CIRCLE;
			width = 540;
			height = 540;
			break;
		// Id 10 has a black tint and no GPU type, so applyFilter runs the colour filter with 0, 0,
		// 0.
		case 10:
			tintR = 0;
			tintG = 0;
			tintB = 0;
			intervalSize = 8;
			shapeSize = 20;
			shape = MosaicShape.SQUARE;
			width = 540;
			height = 540;
			break;
		case 11:
			tintR = 66;
			tintG = 210;
			tintB = 148;
			intervalSize = 7;
			shapeSize = 8;
			shape = MosaicShape.CIRCLE;
			width = 540;
			height = 540;
			break;
		case 12:
			tintR = 0;
			tintG = 104;
			tintB = 78;
			intervalSize = 7;
			shapeSize = 8;
			shape = MosaicShape.CIRCLE;
			width = 540;
			height = 540;
			break;
		case 13:
			tintR = 0;
			tintG = 0;
			tintB = 0;
			gpuFilterType = GpuFilterType.CGA;
			intervalSize = 7;
			shapeSize = 21;
			shape = MosaicShape.DIAMOND;
			width = 540;
			height = 540;
			break;
		case 14:
			tintR = 0;
			tintG = 0;
			tintB = 0;
			gpuFilterType = GpuFilterType.SKETCH;
			intervalSize = 5;
			shapeSize = 6;
			shape = MosaicShape.CIRCLE;
			width = 540;
			height = 540;
			break;
		case 15:
			tintR = 0;
			tintG = 0;
			tintB = 0;
			gpuFilterType = GpuFilterType.INVERSE;
			intervalSize = 11;
			shapeSize = 23;
			shape = MosaicShape.CIRCLE;
			width = 540;
			height = 540;
			break;
		case 16:
			tintR = 0;
			tintG = 0;
			tintB = 0;
			gpuFilterType = GpuFilterType.HUE;
			intervalSize = 5;
			shapeSize = 14;
			shape = MosaicShape.DIAMOND;
			width = 540;
			height = 540;
			break;
		case 17:
			tintR = 0;
			tintG = 0;
			tintB = 0;
			gpuFilterType = GpuFilterType.HUE;
			intervalSize = 9;
			shapeSize = 8;
			shape = MosaicShape.CIRCLE;
			width = 540;
			height = 540;
			break;
		case 18:
			tintR = 0;
			tintG = 0;
			tintB = 0;
			gpuFilterType = GpuFilterType.POSTER;
			intervalSize = 3;
			shapeSize = 9;
			shape = MosaicShape.DIAMOND;
			width = 540;
			height = 540;
			break;
		case 19:
			tintR = 0;
			tintG = 0;
			tintB = 0;
			gpuFilterType = GpuFilterType.SMOOTHTOON;
			intervalSize = 4;
			shapeSize = 12;
			shape = MosaicShape.CIRCLE;
			width = 540;
			height = 540;
			break;
		case 20:
			tintR = 0;
			tintG = 0;
			tintB = 0;
			gpuFilterType = GpuFilterType.HUE_POSTER;
			intervalSize = 3;
			shapeSize = 9;
			shape = MosaicShape.DIAMOND;
			width = 540;
			height = 540;
			break;
		}
	}
	
	public Bitmap applyFilter(Bitmap base) {
		Bitmap result = base;
		
		if (gpuFilterType != null) {
			try {
				result = GpuFilterUtil.applyGpuFilter(context, base, gpuFilterType);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		} else {
			result = GpuFilterUtil.applyColorFilter(base, tintR, tintG, tintB);
		}
		
		return result;
	}
	
	/**
	 * Uses the preset's intervalSize, shapeSize and shape. For an unknown id, shape is null.
	 */
	public Bitmap applyMosaic(Bitmap base) {
		return MosaicRenderer.render(base, intervalSize, shapeSize, shape);
	}
}
