package com.km.view.touch;

/**
 * Where a tap landed, in view coordinates.
 */
public class TouchPoint {
	public final float x;
	public final float y;

	public TouchPoint(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
