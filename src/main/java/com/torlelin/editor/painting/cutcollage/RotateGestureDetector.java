/*
 * Tracks two touch pointers and reports how far the line between them has turned since the second
 * finger went down. ACTION_POINTER_DOWN records both start positions, and each ACTION_MOVE with
 * both ids set recomputes the angle and calls the listener. Lifting a finger clears an id, so
 * rotation reports stop. The angle is measured from the start positions, not from the previous
 * move.
 */
package com.torlelin.editor.painting.cutcollage;

import android.view.MotionEvent;

public class RotateGestureDetector {
	public interface RotateListener {
		public void onRotate(RotateGestureDetector detector);
	}
	
	private RotateListener listener;
	private float angle;
	private int firstPointerId;
	private int secondPointerId;
	
	private int pointerCount = 0;
	
	private float firstX, firstY, secondX, secondY;
	
	public RotateGestureDetector(RotateListener listener) {
		this.listener = listener;
		firstPointerId = MotionEvent.INVALID_POINTER_ID;
		secondPointerId = MotionEvent.INVALID_POINTER_ID;
	}
	
	/**
	 * Returns the signed change in degrees from the old line (o1 to o2) to the current one (c1 to
	 * c2), folded into -180..180. For example, an old line pointing right (0) and a current one
	 * pointing down on screen (atan2 gives 90) yield 90; a raw difference of 270 becomes -90.
	 */
	private float computeAngle(float c2x, float c2y, float c1x, float c1y, float o2x, float o2y, float o1x, float o1y) {
		float angle1 = (float) Math.atan2( (c2y - c1y), (c2x - c1x) );
	    float angle2 = (float) Math.atan2( (o2y - o1y), (o2x - o1x) );

	    float angle = ((float) Math.toDegrees(angle1 - angle2)) % 360;
	    if (angle < -180.f) angle += 360.0f;
	    if (angle > 180.f) angle -= 360.0f;
	    return angle;
	}
	
	public float getAngle() {
		return angle;
	}
	
	public boolean onTouchEvent(MotionEvent event) {
		int actionCode = event.getActionMasked();
		float c1x, c1y, c2x, c2y;
		pointerCount = event.getPointerCount();
		switch(actionCode) {
		case MotionEvent.ACTION_DOWN:
			this.firstPointerId = event.getPointerId(event.getActionIndex());
			break;
		case MotionEvent.ACTION_UP:
			this.firstPointerId = MotionEvent.INVALID_POINTER_ID;
			break;
		case MotionEvent.ACTION_MOVE:
			if (this.firstPointerId != MotionEvent.INVALID_POINTER_ID && this.secondPointerId != MotionEvent.INVALID_POINTER_ID) {
				if (pointerCount > 1) {
					c1x = event.getX(event.findPointerIndex(this.firstPointerId));
					c1y = event.getY(event.findPointerIndex(this.firstPointerId));
					c2x = event.getX(event.findPointerIndex(this.secondPointerId));
					c2y = event.getY(event.findPointerIndex(this.secondPointerId));
					angle = computeAngle(c2x, c2y, c1x, c1y, secondX, secondY, firstX, firstY);
					if (this.listener != null) {
						this.listener.onRotate(this);
					}
				}
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// The action index names the finger just added, so a third finger replaces the tracked
			// second one and resets the start positions.
			this.secondPointerId = event.getPointerId(event.getActionIndex());
			firstX = event.getX(event.findPointerIndex(this.firstPointerId));
			firstY = event.getY(event.findPointerIndex(this.firstPointerId));
			secondX = event.getX(event.findPointerIndex(this.secondPointerId));
			secondY = event.getY(event.findPointerIndex(this.secondPointerId));			
			break;
		case MotionEvent.ACTION_POINTER_UP:
			secondPointerId = MotionEvent.INVALID_POINTER_ID;
			break;		
		default:
			break;		
		}
		return true;
	}
}
