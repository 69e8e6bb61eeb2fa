package com.torlelin.editor.painting.cutcollage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.torlelin.editor.painting.cutcollage.preview.Direction;
import com.torlelin.editor.painting.cutcollage.preview.EffectPreviewHolder;

/**
 * The cut editor's canvas: erase, restore from the uncut photo, zoom, effects.
 * The picture is content (the uncut photo with the edit bitmap or its effect on top) seen
 * through mask, a full-size bitmap whose alpha says what stays: strokes only change the mask,
 * so an effect keeps the erasures made so far. A flip only turns how content and mask are
 * shown and saved; touches are turned back onto them.
 */
public class EraseView extends View implements ZoomGestureDetector.ZoomListener {
	private LoadRequestListener loadListener;
	private boolean loadRequested;
	private Bitmap overlay;
	private Bitmap content;
	private Bitmap mask;
	private Canvas maskCanvas;
	private ImageHistory history;
	private final ZoomGestureDetector zoomDetector = new ZoomGestureDetector(this);
	private final Matrix matrix = new Matrix();
	private final Matrix inverse = new Matrix();
	private final Matrix flip = new Matrix();
	private final Paint maskPaint = new Paint();
	private final Paint erasePaint = strokePaint();
	private final Paint adderPaint = strokePaint();
	private int strokeWidth = CutConstants.defaultStrokeWidth;
	private boolean zoom, effectMode, adderMode, panning;
	private float offsetX, offsetY, lastX, lastY;
	private Path path;
	private PathStroke stroke;

	public EraseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		adderPaint.setColor(Color.BLACK);
	}

	private static Paint strokePaint() {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeJoin(Paint.Join.ROUND);
		return paint;
	}

	/**
	 * The listener is asked for the bitmaps once the view has a size.
	 */
	public void setLoadListener(LoadRequestListener listener) {
		loadListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (!loadRequested && loadListener != null && w > 0 && h > 0) {
			loadRequested = true;
			loadListener.onLoadRequested();
		}
	}

	/**
	 * Shows edit fitted to the view; overlay (may be null) is what the adder paints back. The
	 * edit bitmap becomes CutConstants.storedBitmap, the base of the effects.
	 */
	public void setBitmaps(Bitmap edit, Bitmap overlay) {
		this.overlay = overlay;
		CutConstants.storedBitmap = edit;
		mask = Bitmap.createBitmap(edit.getWidth(), edit.getHeight(), Bitmap.Config.ARGB_8888);
		maskCanvas = new Canvas(mask);
		// Over the uncut photo the edit bitmap's own alpha is the starting mask.
		if (overlay != null) {
			maskCanvas.drawBitmap(edit, 0, 0, null);
		} else {
			mask.eraseColor(Color.BLACK);
		}
		setEffectBitmap(edit);
		history = new ImageHistory(getContext());
		history.saveBitmap(mask.copy(Bitmap.Config.ARGB_8888, false));
	}

	/**
	 * Mirrors the picture as shown and saved, with its outline and erasures.
	 */
	public void flip(Direction direction) {
		flip.postScale(direction == Direction.LEFT ? -1 : 1, direction == Direction.TOP ? -1 : 1,
			mask.getWidth() / 2f, mask.getHeight() / 2f);
	}

	/**
	 * Shows bitmap (an effect of the edit bitmap, same size, flipped as the picture is now) with
	 * the erasures so far kept. CutConstants.storedBitmap is the unflipped edit bitmap, so showing
	 * it drops the flips.
	 */
	public void setEffectBitmap(Bitmap bitmap) {
		if (bitmap == CutConstants.storedBitmap) {
			flip.reset();
		}
		content = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(content);
		Rect bounds = new Rect(0, 0, mask.getWidth(), mask.getHeight());
		if (overlay != null) {
			canvas.drawBitmap(overlay, null, bounds, null);
		}
		canvas.concat(flip);
		canvas.drawBitmap(bitmap, null, bounds, null);
		invalidate();
	}

	/**
	 * The edited picture at full size, transparent where erased.
	 */
	public Bitmap getErasedBitmap() {
		Bitmap result = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
		drawPicture(new Canvas(result));
		return result;
	}

	private void drawPicture(Canvas canvas) {
		canvas.concat(flip);
		canvas.drawBitmap(content, 0, 0, null);
		canvas.drawBitmap(mask, 0, 0, maskPaint);
	}

	/**
	 * Fits the bitmap into the view, then applies the pinch zoom about the centre and the pan.
	 */
	private float updateMatrix() {
		float scale = Math.min((float) getWidth() / mask.getWidth(), (float) getHeight() / mask.getHeight())
			* zoomDetector.getScaleFactor();
		matrix.setTranslate(-mask.getWidth() / 2f, -mask.getHeight() / 2f);
		matrix.postScale(scale, scale);
		matrix.postTranslate(getWidth() / 2f + offsetX, getHeight() / 2f + offsetY);
		matrix.invert(inverse);
		return scale;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mask == null) {
			return;
		}
		updateMatrix();
		canvas.saveLayer(null, null);
		canvas.concat(matrix);
		drawPicture(canvas);
		canvas.restore();
	}

	@Override
	public void onScale(ZoomGestureDetector detector) {
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mask == null || effectMode) {
			return true;
		}
		if (zoom) {
			zoomDetector.onTouchEvent(event);
			// One finger pans; a move right after a second finger lifts only takes the new start.
			if (event.getActionMasked() == MotionEvent.ACTION_MOVE && panning) {
				offsetX += event.getX() - lastX;
				offsetY += event.getY() - lastY;
				invalidate();
			}
			panning = event.getPointerCount() == 1;
			lastX = event.getX();
			lastY = event.getY();
			return true;
		}
		float scale = updateMatrix();
		float[] point = { event.getX(), event.getY() };
		inverse.mapPoints(point);
		flip.mapPoints(point);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			Paint paint = adderMode ? adderPaint : erasePaint;
			// The brush keeps its on-screen width at any zoom.
			paint.setStrokeWidth(strokeWidth / scale);
			path = new Path();
			path.moveTo(point[0], point[1]);
			stroke = new PathStroke(path, adderMode ? 1 : 0, strokeWidth, paint);
			break;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			if (stroke == null) {
				break;
			}
			path.lineTo(point[0], point[1]);
			stroke.draw(maskCanvas);
			invalidate();
			if (event.getActionMasked() == MotionEvent.ACTION_UP) {
				history.saveBitmap(mask.copy(Bitmap.Config.ARGB_8888, false));
				stroke = null;
			}
			break;
		default:
			break;
		}
		return true;
	}

	public void setZoom(boolean zoom) {
		this.zoom = zoom;
	}

	public void setEffectMode(boolean effectMode) {
		this.effectMode = effectMode;
	}

	public void setAdderMode(boolean adderMode) {
		this.adderMode = adderMode;
	}

	/**
	 * The brush width in screen pixels.
	 */
	public void setStrokeWidth(int width) {
		strokeWidth = width;
	}

	public void undo() {
		if (history != null) {
			showMask(history.undo());
		}
	}

	public void redo() {
		if (history != null) {
			showMask(history.redo());
		}
	}

	private void showMask(Bitmap step) {
		mask = step.copy(Bitmap.Config.ARGB_8888, true);
		maskCanvas = new Canvas(mask);
		invalidate();
	}

	/**
	 * Drops the undo and redo steps.
	 */
	public void clear() {
		if (history != null) {
			history.clearHistory(getContext());
		}
	}

	/**
	 * Frees the view's bitmaps and the effect bitmaps kept in statics for this picture.
	 */
	public void release() {
		clear();
		if (mask != null) {
			mask.recycle();
			content.recycle();
			mask = null;
		}
		CutConstants.storedBitmap = null;
		CutConstants.backupBitmap = null;
		EffectPreviewHolder.bitmap = null;
	}
}
