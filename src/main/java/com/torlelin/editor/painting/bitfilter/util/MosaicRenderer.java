/*
 * Redraws a bitmap as a grid of filled shapes, each colored by the top-left pixel of its cell, on
 * a new ARGB_8888 bitmap. Cells are intervalSize pixels apart and only whole cells are drawn. A
 * right or bottom strip narrower than intervalSize stays transparent.
 */
package com.torlelin.editor.painting.bitfilter.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public class MosaicRenderer {
	public static Bitmap render (Bitmap originalBitmap, int intervalSize, int shapeSize, MosaicShape mosaicShape) {
		int height = originalBitmap.getHeight();
		int width = originalBitmap.getWidth();
		Bitmap mosaicBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(mosaicBitmap);
		// shapeSize sizes circles and diamonds, while squares always fill the whole cell. With
		// intervalSize 10 and shapeSize 8, circles have radius 4 and are centred 4 pixels into
		// each 10-pixel cell.
		int halfShapeSize = shapeSize / 2;
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		int[] pixels = new int[width * height];
		originalBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		int left = 0;
		int top = 0;
		int right = intervalSize;
		int bottom = intervalSize;
		// An intervalSize of 0 throws ArithmeticException here. With width 105 and interval 10,
		// the grid has 10 columns covering pixels 0 to 99.
		for (int i = 0; i < height / intervalSize; i++) {
			for (int j = 0; j < width / intervalSize; j++) {
				// Takes the color of the single pixel at (left, top), with no averaging over the
				// cell.
				int pixelRGBValue = pixels[(top * width) + left];
				paint.setColor(pixelRGBValue);
				switch (mosaicShape) {
				case SQUARE:
					canvas.drawRect(left, top, right, bottom, paint);
					break;
				case CIRCLE:
					canvas.drawCircle(left + halfShapeSize, top + halfShapeSize, halfShapeSize, paint);
					break;
                case DIAMOND: {
                        Path path = new Path();
                        path.moveTo(left, top+halfShapeSize);
                        path.lineTo(left+halfShapeSize, top);
                        path.lineTo(left + shapeSize, top+halfShapeSize);
                        // The diamond's lowest point uses the cell bottom, not top plus shapeSize.
                        path.lineTo(left+halfShapeSize, bottom);
                        path.lineTo(left, top+halfShapeSize);
                        path.close();
                        canvas.drawPath(path, paint);
                }
                    break;
				}
				left += intervalSize;
				right += intervalSize;
			}
			left = 0;
			right = intervalSize;
			top += intervalSize;
			bottom += intervalSize;
		}
		return mosaicBitmap;
	}
	
	public enum MosaicShape {
		SQUARE, CIRCLE,DIAMOND
	};
}
