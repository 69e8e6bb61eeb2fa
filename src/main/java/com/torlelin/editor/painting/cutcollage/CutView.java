package com.torlelin.editor.painting.cutcollage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows the photo to cut and takes the outline traced on it.
 */
public class CutView extends View {
	/** The magnifier shows the area under the finger this many times larger. */
	private static final float MAGNIFY_SCALE = 2f;

	private Bitmap bitmap;
	private final Path outline = new Path();
	/** The cut made by CutActivity.cropImage (set off the UI thread), or null before a cut. */
	private volatile Path cutPath;
	private boolean tracing;
	private float touchX, touchY;
	private final Paint photoPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CutView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		outlinePaint.setStyle(Paint.Style.STROKE);
		outlinePaint.setStrokeWidth(2 * density);
		outlinePaint.setStrokeJoin(Paint.Join.ROUND);
		outlinePaint.setStrokeCap(Paint.Cap.ROUND);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(2 * density);
		borderPaint.setColor(Color.WHITE);
	}

	/** Shows a new photo and drops the outline and any cut. */
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		outline.reset();
		cutPath = null;
		invalidate();
	}

	/** The outline traced so far, in view coordinates. */
	public Path getOutline() {
		return outline;
	}

	/** Keeps only the photo inside path. Safe to call off the UI thread. */
	public void cut(Path path) {
		cutPath = new Path(path);
		postInvalidate();
	}

	/** Maps the photo onto the view, fitted and centred. */
	private Matrix fitMatrix() {
		Matrix matrix = new Matrix();
		matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
				new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		return matrix;
	}

	/** Draws the photo, clipped to the cut when there is one. */
	private void drawPhoto(Canvas canvas, Path clip) {
		canvas.save();
		if (clip != null) {
			canvas.clipPath(clip);
		}
		canvas.drawBitmap(bitmap, fitMatrix(), photoPaint);
		canvas.restore();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap == null) {
			return;
		}
		drawPhoto(canvas, cutPath);
		outlinePaint.setColor(CutSettings.getCurrentColor(getContext()));
		canvas.drawPath(outline, outlinePaint);
		if (tracing && CutSettings.isMagnifyCutEnabled(getContext())) {
			drawMagnifier(canvas);
		}
	}

	/**
	 * A round lens in the top-left corner (top-right when the finger is there) showing the area
	 * under the finger enlarged, with the outline and a dot where the finger is.
	 */
	private void drawMagnifier(Canvas canvas) {
		float radius = Math.min(getWidth(), getHeight()) / 6f;
		float margin = radius / 4;
		float cx = margin + radius;
		float cy = margin + radius;
		if (touchX < cx + radius + margin && touchY < cy + radius + margin) {
			cx = getWidth() - cx;
		}
		Path lens = new Path();
		lens.addCircle(cx, cy, radius, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(lens);
		canvas.drawColor(Color.DKGRAY);
		canvas.translate(cx, cy);
		canvas.scale(MAGNIFY_SCALE, MAGNIFY_SCALE);
		canvas.translate(-touchX, -touchY);
		drawPhoto(canvas, cutPath);
		canvas.drawPath(outline, outlinePaint);
		canvas.restore();
		canvas.drawCircle(cx, cy, radius, borderPaint);
		canvas.drawCircle(cx, cy, outlinePaint.getStrokeWidth(), outlinePaint);
	}

	/** One finger traces a closed outline; a new trace starts over on the whole photo. */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		touchX = event.getX();
		touchY = event.getY();
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				outline.reset();
				cutPath = null;
				outline.moveTo(touchX, touchY);
				tracing = true;
				break;
			case MotionEvent.ACTION_MOVE:
				for (int i = 0; i < event.getHistorySize(); i++) {
					outline.lineTo(event.getHistoricalX(i), event.getHistoricalY(i));
				}
				outline.lineTo(touchX, touchY);
				break;
			case MotionEvent.ACTION_UP:
				outline.lineTo(touchX, touchY);
				outline.close();
				tracing = false;
				break;
			case MotionEvent.ACTION_CANCEL:
				tracing = false;
				break;
			default:
				break;
		}
		invalidate();
		return true;
	}

	/** The photo as shown, view-size, transparent where the photo does not reach. */
	public Bitmap getViewSizeImage() {
		Bitmap image = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		drawPhoto(new Canvas(image), null);
		return image;
	}

	/** The cut, view-size: the photo inside the outline, transparent outside; null before a cut. */
	public Bitmap getViewSizeCroppedImage() {
		Path clip = cutPath;
		if (clip == null || bitmap == null) {
			return null;
		}
		Bitmap image = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		drawPhoto(new Canvas(image), clip);
		return image;
	}
}
