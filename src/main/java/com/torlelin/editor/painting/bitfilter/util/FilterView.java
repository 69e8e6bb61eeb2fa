/*
 * Custom View that draws a bitmap scaled to fit and centered in its bounds, optionally through a
 * brightness, contrast and saturation color filter, and can render the same picture at full
 * resolution. setBitmap and onSizeChanged each refit the matrix once both rectangles exist, so
 * they can be called in either order. drawMode picks plain drawing (0 or 11), adjusted drawing
 * (22) or nothing for other values. setFilter starts a FilterTask whose result goes to the
 * Context, not back to this view.
 */
package com.torlelin.editor.painting.bitfilter.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;

import com.torlelin.editor.painting.bitfilter.ColorFilterFactory;

public class FilterView extends View {

    private Bitmap bitmap;
	private RectF srcRect;
	private RectF dstRect;

	private Matrix matrix;
	private Paint paint;
	
	private Context context;
	private int drawMode = 0;
    private AsyncTask<Void,Void, Bitmap> filterTask;
	/**
	 * Stored as floats but cast to int for ColorFilterFactory, so fractions are dropped and 12.7
	 * becomes 12.
	 */
	private float brightness;
	private float contrast;
	private float saturation;
    private FilterChangeListener listener;
    /**
     * initPaint installs a filter built from an identity ColorMatrix, so the paint leaves colors
     * unchanged until mode 22 replaces it.
     */
    private ColorMatrixColorFilter colorFilter;
    private ColorMatrix colorMatrix;
	public FilterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		initPaint(context);
	}

	public FilterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initPaint(context);
	}
	
	public FilterView(Context context) {
		super(context);		
		initPaint(context);
	}
    @SuppressLint("NewApi")
    public FilterView(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaint(context);
    }
	
	private void initPaint(Context context){
        this.context = context;
        colorMatrix = new ColorMatrix();
        colorFilter = new ColorMatrixColorFilter(colorMatrix);
		paint = new Paint();
        paint.setColorFilter(colorFilter);
	}
	
	public void setBitmap(Bitmap bitmap, Boolean redraw){
		this.bitmap = bitmap;
		// bitmap must be non-null, since its size is read here.
		this.srcRect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		this.matrix = new Matrix();
		// Before the first onSizeChanged, dstRect is null and the matrix stays identity;
		// onSizeChanged fits it later.
		if (dstRect != null)
			this.matrix.setRectToRect(srcRect, dstRect, Matrix.ScaleToFit.CENTER);
		
		if(redraw)
			this.invalidate();
	}
	
	public Bitmap getResultBitmap(){
        // Sized from the bitmap, not the view, so the result is full resolution with no fit
        // scaling; bitmap must already be set, since its size is read here.
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(),bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas resultCanvas = new Canvas(result);
        if(bitmap!=null){
            switch (drawMode) {
                case 11:
                    resultCanvas.drawBitmap(bitmap, 0,0,null);
                    break;
                case 22: // ADJUST
                    // Mode 22 puts a newly built filter on the shared paint each time, so the
                    // paint keeps the latest adjustment for later draws too.
                    paint.setColorFilter(ColorFilterFactory.create((int)brightness, (int)contrast, (int)saturation));
                    resultCanvas.drawBitmap(bitmap,0,0,paint);
                    break;
                case 0:
                    resultCanvas.drawBitmap(bitmap,0, 0,null);
                    break;
                default:
                    break;
            }
        }
		return result;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// Nothing is drawn until a bitmap is set and the view has received a nonzero size.
		if(bitmap!=null && srcRect!=null && dstRect!=null){
            switch (drawMode) {
                case 11:
                    canvas.drawBitmap(bitmap, matrix, null);
                    break;
                case 22: // ADJUST
                    paint.setColorFilter(ColorFilterFactory.create((int)brightness, (int)contrast, (int)saturation));
                    canvas.drawBitmap(bitmap,matrix,paint);
                    break;
                case 0:
                    canvas.drawBitmap(bitmap,matrix,null);
                    break;
                default:
                    break;
            }
		}
		super.onDraw(canvas);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Zero sizes are ignored, so dstRect is never empty.
		if(w>0 && h>0){
			dstRect = new RectF(0, 0, w, h);

            // The listener fires before the matrix is refitted and the view invalidated.
            if (listener !=null)
                listener.onChange();
			
			if(matrix!=null){				
				matrix.setRectToRect(srcRect, dstRect, Matrix.ScaleToFit.CENTER);
				invalidate();
			}
		}
		super.onSizeChanged(w, h, oldw, oldh);
	}
	

	
	/**
	 * The brightness, contrast and saturation setters only store a value and redraw; the value
	 * affects the picture only in draw mode 22.
	 */
	public void setBrightness(float value){
		this.brightness = value;
        invalidate();
	}
	
	public void setContrast(float value){
		this.contrast = value;
        invalidate();
	}


	public void setDrawMode(int mode) {
		this.drawMode = mode;
		
		this.invalidate();
	}



    public void setFilter(int filterType) {
        // The task works on the current bitmap reference; this view's bitmap field is not updated
        // with the filtered result.
        filterTask = new FilterTask(context, filterType,bitmap).execute(new Void[0]);
    }

    public void setListener(FilterChangeListener listener){
        this.listener = listener;
    }

    public void setSaturation(float saturation) {
        this.saturation = saturation;
        invalidate();
    }
}
