package com.torlelin.editor.painting.bitfilter;

public class ToneCurve {
	public float[] inputs = new float[] { 0f, 1f };
	public float[] outputs = new float[] { 0f, 1f };

	/**
	 * Endpoints are duplicated so the spline flattens at both ends. Values are expected in 0..1.
	 */
	protected int[] buildLookupTable() {
		int n = inputs.length;
		float[] spline_inputs = new float[n + 2];
		float[] spline_outputs = new float[n + 2];
		System.arraycopy(inputs, 0, spline_inputs, 1, n);
		System.arraycopy(outputs, 0, spline_outputs, 1, n);
		spline_inputs[0] = spline_inputs[1];
		spline_outputs[0] = spline_outputs[1];
		spline_inputs[n + 1] = spline_inputs[n];
		spline_outputs[n + 1] = spline_outputs[n];
		int[] lut = new int[256];
		// 1024 samples fill 256 slots, about four per slot, and the last sample to land in a slot
		// wins.
		for (int i = 0; i < 1024; i++) {
			float x = (float) i / 1024f;
			int in = (int) (MathUtil.splineInterpolate(x, spline_inputs.length,
					spline_inputs) * 255f + 0.5f);
			int out = (int) (MathUtil.splineInterpolate(x,
					spline_inputs.length, spline_outputs) * 255f + 0.5f);
			lut[MathUtil.clampInt(in, 0, 255)] = MathUtil
					.clampInt(out, 0, 255);
		}
		return lut;
	}
}
