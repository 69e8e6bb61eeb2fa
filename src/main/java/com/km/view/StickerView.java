package com.km.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.km.util.BitmapScaler;
import com.km.view.touch.TouchPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Player's canvas: blurred photo, the sharp photo inside the frame's shape, the frame, stickers.
 * One finger drags the topmost sticker under it, two fingers scale and turn it, and a tap on a
 * sticker is reported to the OnTapListener.
 */
public class StickerView extends View {
	/**
	 * Read by TextSticker: bit 2 set means separate x and y scales.
	 */
	public static int modeFlags = 0;

	public interface OnTapListener {
		void onItemTapped(Object item, TouchPoint point);
	}

	private final List<ImageSticker> stickers = new ArrayList<ImageSticker>();
	private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final int touchSlop;
	private OnTapListener tapListener;
	private Bitmap topBitmap;
	private Bitmap bottomBitmap;
	private boolean pipStyle;
	private RectF photoRect;

	/** The sticker being touched, and the pointers that move it. */
	private ImageSticker active;
	private int firstId = -1;
	private int secondId = -1;
	private boolean moved;
	private float downX, downY;
	/**
	 * Where the pointers were (one pointer, or the midpoint of two) when the sticker was last
	 * grabbed, and the sticker's state then.
	 */
	private float startX, startY, startSpan, startSpanX, startSpanY, startAngle;
	private float startCenterX, startCenterY, startScaleX, startScaleY, startRotation;

	public StickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnTapListener(OnTapListener listener) {
		tapListener = listener;
	}

	/**
	 * Keeps a copy fitted to the view, so the frame sized from getTopBitmap() matches the photo on
	 * the screen. Where the photo goes is fixed when the first one is set after layout, so it stays
	 * under the stickers when the view's size changes (the blur slider showing).
	 */
	public void setTopBitmap(Bitmap bitmap) {
		if (photoRect == null && getWidth() > 0 && getHeight() > 0) {
			photoRect = placeOf(bitmap);
		}
		if (photoRect != null) {
			bitmap = BitmapScaler.scale(bitmap, Math.round(photoRect.width()), Math.round(photoRect.height()),
					BitmapScaler.ScaleMode.FIT);
		}
		topBitmap = bitmap;
	}

	public Bitmap getTopBitmap() {
		return topBitmap;
	}

	public void setBottomBitmap(Bitmap bitmap) {
		bottomBitmap = bitmap;
	}

	public void addSticker(Object sticker) {
		stickers.add((ImageSticker) sticker);
	}

	/**
	 * Sets the last added sticker up with its top-left at origin.
	 */
	public void placeSticker(Context context, boolean firstLayout, int[] origin) {
		stickers.get(stickers.size() - 1).setup(context.getResources(), origin);
	}

	public void removeSticker(Object sticker) {
		stickers.remove(sticker);
		invalidate();
	}

	/**
	 * With pipStyle the whole top photo is drawn inside the first sticker (the frame), scaled to
	 * it, instead of filling the view.
	 */
	public void setPipStyle(boolean pipStyle) {
		this.pipStyle = pipStyle;
	}

	/**
	 * What the view shows, at the view's size.
	 */
	public Bitmap getFinalBitmap() {
		Bitmap result = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		draw(new Canvas(result));
		return result;
	}

	/**
	 * The sharp photo first; over it a layer with the blurred photo, from which the stickers'
	 * main bitmaps erase their shapes; then the stickers' own bitmaps.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		if (topBitmap != null) {
			if (pipStyle && !stickers.isEmpty()) {
				ImageSticker frame = stickers.get(0);
				float halfWidth = frame.frameBitmap.getWidth() / 2f * frame.getScaleX();
				float halfHeight = frame.frameBitmap.getHeight() / 2f * frame.getScaleY();
				canvas.save();
				canvas.rotate((float) Math.toDegrees(frame.getRotation()), frame.getCenterX(), frame.getCenterY());
				canvas.drawBitmap(topBitmap, null, new RectF(frame.getCenterX() - halfWidth,
						frame.getCenterY() - halfHeight, frame.getCenterX() + halfWidth,
						frame.getCenterY() + halfHeight), bitmapPaint);
				canvas.restore();
			} else {
				canvas.drawBitmap(topBitmap, null, placeOf(topBitmap), bitmapPaint);
			}
		}
		int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
		if (bottomBitmap != null) {
			canvas.drawBitmap(bottomBitmap, null, placeOf(bottomBitmap), bitmapPaint);
		}
		for (ImageSticker sticker : stickers) {
			sticker.draw(canvas, true, false);
		}
		canvas.restoreToCount(layer);
		for (ImageSticker sticker : stickers) {
			sticker.draw(canvas, false, true);
		}
	}

	/**
	 * Where the photos go: fixed by the first top photo, else the bitmap fitted inside the view
	 * and centred in it.
	 */
	private RectF placeOf(Bitmap bitmap) {
		if (photoRect != null) {
			return photoRect;
		}
		float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
		float width = bitmap.getWidth() * scale;
		float height = bitmap.getHeight() * scale;
		float left = (getWidth() - width) / 2;
		float top = (getHeight() - height) / 2;
		return new RectF(left, top, left + width, top + height);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			active = null;
			for (int i = stickers.size() - 1; i >= 0 && active == null; i--) {
				if (stickers.get(i).contains(event.getX(), event.getY())) {
					active = stickers.get(i);
				}
			}
			moved = false;
			downX = event.getX();
			downY = event.getY();
			grab(event, -1);
			return active != null;
		case MotionEvent.ACTION_POINTER_DOWN:
			moved = true;
			grab(event, -1);
			break;
		case MotionEvent.ACTION_POINTER_UP:
			grab(event, event.getActionIndex());
			break;
		case MotionEvent.ACTION_MOVE:
			if (active != null) {
				move(event);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (active != null && !moved && tapListener != null) {
				tapListener.onItemTapped(active, new TouchPoint(event.getX(), event.getY()));
			}
			active = null;
			break;
		case MotionEvent.ACTION_CANCEL:
			active = null;
			break;
		}
		return true;
	}

	/**
	 * Notes the first two pointers (leaving out the one at skipIndex, which is going up) and the
	 * active sticker's current state, so later moves are measured from here.
	 */
	private void grab(MotionEvent event, int skipIndex) {
		if (active == null) {
			return;
		}
		firstId = -1;
		secondId = -1;
		for (int i = 0; i < event.getPointerCount() && secondId == -1; i++) {
			if (i == skipIndex) {
				continue;
			}
			if (firstId == -1) {
				firstId = event.getPointerId(i);
				startX = event.getX(i);
				startY = event.getY(i);
			} else {
				secondId = event.getPointerId(i);
				float dx = event.getX(i) - startX;
				float dy = event.getY(i) - startY;
				startSpan = (float) Math.hypot(dx, dy);
				startSpanX = Math.abs(dx);
				startSpanY = Math.abs(dy);
				startAngle = (float) Math.atan2(dy, dx);
				startX += dx / 2;
				startY += dy / 2;
			}
		}
		startCenterX = active.getCenterX();
		startCenterY = active.getCenterY();
		startScaleX = active.getScaleX();
		startScaleY = active.getScaleY();
		startRotation = active.getRotation();
	}

	/**
	 * Offers the active sticker the state the pointers now describe: moved with the pointer (or
	 * the midpoint of two), and with two also scaled by the change of their distance (x and y
	 * apart) and turned by the change of their angle. A refused state leaves the sticker as it
	 * was. Nothing moves until the first pointer has gone past the touch slop.
	 */
	private void move(MotionEvent event) {
		int first = event.findPointerIndex(firstId);
		if (first < 0) {
			return;
		}
		float x = event.getX(first);
		float y = event.getY(first);
		if (!moved && Math.hypot(x - downX, y - downY) < touchSlop) {
			return;
		}
		moved = true;
		float scale = 1, scaleX = 1, scaleY = 1, turn = 0;
		int second = secondId == -1 ? -1 : event.findPointerIndex(secondId);
		if (second >= 0) {
			float dx = event.getX(second) - x;
			float dy = event.getY(second) - y;
			scale = startSpan == 0 ? 1 : (float) Math.hypot(dx, dy) / startSpan;
			scaleX = startSpanX == 0 ? 1 : Math.abs(dx) / startSpanX;
			scaleY = startSpanY == 0 ? 1 : Math.abs(dy) / startSpanY;
			turn = (float) Math.atan2(dy, dx) - startAngle;
			x += dx / 2;
			y += dy / 2;
		}
		active.place(new StickerTransforms.TransformState(startCenterX + x - startX,
				startCenterY + y - startY, startScaleX * scale, startScaleX * scaleX,
				startScaleY * scaleY, startRotation + turn));
		invalidate();
	}
}
