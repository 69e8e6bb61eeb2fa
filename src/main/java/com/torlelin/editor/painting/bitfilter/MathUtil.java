/*
 * Small clamping helpers and a Catmull-Rom spline evaluator over evenly spaced knots.
 */
package com.torlelin.editor.painting.bitfilter;

public class MathUtil {

	public static float clampFloat(float f, float min, float max) {
		return (f < min) ? min : ((f > max) ? max : f);
	}
	
	public static float splineInterpolate(float f, int knotCount, float[] knots) {
        if (knotCount - 3 < 1)
            throw new IllegalArgumentException("Too few knots in spline");
        // Needs at least four knots. f is clamped to 0–1 and spread over knotCount−3 spans, and
        // the span cap keeps f=1 in the last span at local t=1. With four knots, t=0 returns
        // knots[1] and t=1 returns knots[2].
        f = clampFloat(f, 0, 1) * (float)(knotCount - 3);
        int span = (int)f;
        if (span > knotCount - 4)
            span = knotCount - 4;
        f -= span;

        float a = knots[span], b = knots[span + 1], c = knots[span + 2], d = knots[span + 3];
        return 0.5f * ((-a + 3*b - 3*c + d) *f*f*f + (2*a - 5*b + 4*c - d)*f*f + (-a + c)*f + 2*b);
	}

	public static int clampInt(int value, int min, int max) {
		return (value < min) ? min : ((value > max) ? max : value);
	}

}
