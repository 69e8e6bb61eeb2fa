/*
 * Turns a two-finger pinch into a running scale factor. ACTION_POINTER_DOWN records the finger
 * distance. Each ACTION_MOVE compares the new distance with the last one, nudges scaleFactor up or
 * down by the ratio minus one, floors it at minScale and notifies the listener. Lifting either
 * finger resets the distances. The scale factor itself persists between gestures and can be set by
 * the caller.
 */
package com.torlelin.editor.painting.cutcollage;

import android.view.MotionEvent;

public class ZoomGestureDetector {
	public interface ZoomListener {
		public void onScale(ZoomGestureDetector detector);
	}
	
	/**
	 * Starts at 1 (no zoom) and is floored at minScale, 0.3, on every move.
	 */
	private float scaleFactor = 1.0f;
	private float scaleDelta;
	private float previousDistance = 0;
	private float currentDistance = 0;
	private float minScale = 0.3f;
	private int pointerCount = 0;
	
	private int firstPointerId;
	private int secondPointerId;
	
	private float firstX, firstY, secondX, secondY;

	private ZoomListener listener;
	
	public ZoomGestureDetector(ZoomListener zoomListener) {
		listener = zoomListener;
		
		firstPointerId = MotionEvent.INVALID_POINTER_ID;
		secondPointerId = MotionEvent.INVALID_POINTER_ID;
		
	}

	public float getScaleFactor() {
		return scaleFactor;
	}

	public void setScaleFactor(float scaleFactor) {
		this.scaleFactor = scaleFactor;
	}
	
	public boolean onTouchEvent(MotionEvent event) {
		int actionCode = event.getActionMasked();
		float x1, y1, x2, y2;
		pointerCount = event.getPointerCount();
		switch(actionCode) {			
		case MotionEvent.ACTION_DOWN:
			this.firstPointerId = event.getPointerId(event.getActionIndex());
			break;
		case MotionEvent.ACTION_UP:
			this.firstPointerId = MotionEvent.INVALID_POINTER_ID;
			previousDistance = 0;
			currentDistance = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if (this.firstPointerId != MotionEvent.INVALID_POINTER_ID && this.secondPointerId != MotionEvent.INVALID_POINTER_ID) {
				if (pointerCount > 1) {
					x1 = event.getX(event.findPointerIndex(this.firstPointerId));
					y1 = event.getY(event.findPointerIndex(this.firstPointerId));
					x2 = event.getX(event.findPointerIndex(this.secondPointerId));
					y2 = event.getY(event.findPointerIndex(this.secondPointerId));
					this.currentDistance = (float) Math.sqrt(Math.pow(Math.abs(x1 - x2), 2) + Math.pow(Math.abs(y1-y2), 2));
					// Growth adds the ratio minus one, and shrinking subtracts the inverse ratio
					// minus one. For example, scale 1.0 with distance going from 100 to 120 gives
					// delta 1.2 and scale 1.2; going from 120 back to 100 gives delta 1.2 and
					// scale 1.0 again. Equal distances leave the scale unchanged.
					if (this.previousDistance < this.currentDistance) {
						this.scaleDelta = this.currentDistance / this.previousDistance;
						this.scaleFactor = scaleFactor + (this.scaleDelta - 1);
						this.previousDistance = this.currentDistance;
					} else if (this.previousDistance > this.currentDistance) {
						this.scaleDelta = this.previousDistance / this.currentDistance; 
						this.scaleFactor = (scaleFactor - (this.scaleDelta - 1));
						this.previousDistance = this.currentDistance;
					}
					
					// For example, a computed scale of 0.1 becomes 0.3.
					this.scaleFactor = this.scaleFactor >= this.minScale ? this.scaleFactor : this.minScale;
					if (this.listener != null) {
						this.listener.onScale(this);
					}
				}
			}
			
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			this.secondPointerId = event.getPointerId(event.getActionIndex());
			firstX = event.getX(event.findPointerIndex(this.firstPointerId));
			firstY = event.getY(event.findPointerIndex(this.firstPointerId));
			secondX = event.getX(event.findPointerIndex(this.secondPointerId));
			secondY = event.getY(event.findPointerIndex(this.secondPointerId));
			this.currentDistance = (float) Math.sqrt(Math.pow(Math.abs(firstX - secondX), 2) + Math.pow(Math.abs(firstY-secondY), 2));
			// Both distances start equal, so the first move measures change from where the fingers
			// landed.
			this.previousDistance = (float) Math.sqrt(Math.pow(Math.abs(firstX - secondX), 2) + Math.pow(Math.abs(firstY-secondY), 2));
			break;
		case MotionEvent.ACTION_POINTER_UP:
			this.secondPointerId = MotionEvent.INVALID_POINTER_ID;
			// Zeroing keeps a stale distance out of the next pinch, which sets fresh distances on
			// ACTION_POINTER_DOWN.
			previousDistance = 0;
			currentDistance = 0;
			break;
		default:
			break;		
		}
		return true;
	}
}
