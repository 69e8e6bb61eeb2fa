/*
 * Turns a curve given as matching inputs and outputs on a 0 to 1 scale into a 256-entry table that
 * maps each 8-bit input to an 8-bit output.
 */
package com.torlelin.editor.painting.bitfilter;

public class ToneCurve {
	public float[] inputs = new float[] { 0f, 1f };
	public float[] outputs = new float[] { 0f, 1f };

	protected int[] buildLookupTable() {
		int n = inputs.length;
		float[] splineInputs = new float[n + 2];
		float[] splineOutputs = new float[n + 2];
		System.arraycopy(inputs, 0, splineInputs, 1, n);
		System.arraycopy(outputs, 0, splineOutputs, 1, n);
		// Copying the first and last points onto the ends pads the arrays so the spline also
		// reaches the end points.
		splineInputs[0] = splineInputs[1];
		splineOutputs[0] = splineOutputs[1];
		splineInputs[n + 1] = splineInputs[n];
		splineOutputs[n + 1] = splineOutputs[n];
		int[] lut = new int[256];
		// 1024 samples walk the spline; each gives an input and an output rounded to 0..255, and
		// the clamped input picks the table slot for the clamped output.
		for (int i = 0; i < 1024; i++) {
			float x = i / 1024f;
			int in = (int) (MathUtil.splineInterpolate(x, splineInputs.length,
					splineInputs) * 255f + 0.5f);
			int out = (int) (MathUtil.splineInterpolate(x,
					splineInputs.length, splineOutputs) * 255f + 0.5f);
			lut[MathUtil.clampInt(in, 0, 255)] = MathUtil
					.clampInt(out, 0, 255);
		}
		return lut;
	}
}
