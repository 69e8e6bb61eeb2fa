/*
 * Produces resized copies of bitmaps. scaleToHeight keeps the aspect ratio at a given height.
 * fitBitmap scales into a fixed transparent frame. drawCentered centers a small source at its own
 * size and scales only a larger one. Both frame methods recycle their source after drawing.
 */
package com.torlelin.editor.painting.cutcollage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

public class BitmapUtils {
    public static Bitmap scaleToHeight(Bitmap src, int height) {    	    	
		// Width follows the height ratio and is truncated by the int cast; for example, an
		// 800-high, 400-wide source at height 200 gives ratio 0.25 and width 100.
		float ratio = (float) height / src.getHeight();
		int scaledWidth = (int) (src.getWidth() * ratio);
		return Bitmap.createScaledBitmap(src, scaledWidth, height, false);
    }   
    
    /**
     * Scales src to fit inside width x height, centered on a transparent bitmap. src is
     * recycled, so callers must not use it afterwards.
     */
    public static Bitmap fitBitmap(Bitmap src, int width, int height) {
    	RectF srcRect = new RectF(0, 0, src.getWidth(), src.getHeight());
    	RectF dstRect = new RectF(0, 0, width, height);
    	
    	Matrix matrix = new Matrix();
    	// CENTER keeps the aspect ratio and centers the result; for example, a 200x100 source in a
    	// 100x100 frame is scaled by 0.5 and offset 25 pixels down.
    	matrix.setRectToRect(srcRect, dstRect, Matrix.ScaleToFit.CENTER);
    	
    	Bitmap fittedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    	Canvas fitCanvas = new Canvas(fittedBitmap);
    	fitCanvas.drawBitmap(src, matrix, null);
    	
    	if (src != null) {
    		src.recycle();
    	}
    	
    	return fittedBitmap;
    }  
    
    public static Bitmap drawCentered(Bitmap src, int width, int height) {    	
    	RectF srcRect = new RectF(0, 0, src.getWidth(), src.getHeight());
    	RectF dstRect = new RectF(0, 0, width, height);
    	
    	
    	Bitmap fittedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    	Canvas fitCanvas = new Canvas(fittedBitmap);
    	
    	// Both rects start at the origin, so this holds only when the source is no wider and no
    	// taller than the frame; such a source is drawn unscaled.
    	if(dstRect.contains(srcRect)) {
    		// srcRect's center is half its size, so the frame center minus it gives the left and
    		// top edges; for example, 40x20 in 100x100 becomes (30, 40, 70, 60).
    		srcRect.set(dstRect.centerX() - srcRect.centerX(), 
    				dstRect.centerY() - srcRect.centerY(), 
    				dstRect.centerX() + srcRect.centerX(), 
    				dstRect.centerY() + srcRect.centerY());
    		
    		fitCanvas.drawBitmap(src, null, srcRect, null);

    	}
    	else {
    		Matrix matrix = new Matrix();
    		matrix.setRectToRect(srcRect, dstRect, Matrix.ScaleToFit.CENTER);
        	fitCanvas.drawBitmap(src, matrix, null);
    	}
    	
    	// Like fitBitmap, this recycles the source, so callers must not draw or reuse it
    	// afterwards.
    	if (src != null) {
    		src.recycle();
    	}
    	
    	return fittedBitmap;
    }
}
