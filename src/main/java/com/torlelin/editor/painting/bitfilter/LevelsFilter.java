/*
 * Remaps each RGB channel through a lookup table that stretches the input range inputLow–inputHigh
 * onto outputLow–outputHigh, clamping the results to 0–255.
 */
package com.torlelin.editor.painting.bitfilter;

import android.graphics.Rect;

public class LevelsFilter extends RegionFilter {
	
	/**
	 * Built at the start of filterRegion and cleared at its end, so mapPixel called outside that
	 * call returns pixels unchanged.
	 */
	private int[][] levelLut;
	
	private float inputLow = 0.0f;
	private float inputHigh = 1.0f;
	private float outputLow = 0.0f;
	private float outputHigh = 1.0f;

    public int mapPixel(final int x, final int y, final int c) {
    	if(null != levelLut) {
    		final int r = (c >> 16) & 0xff;
    		final int g = (c >> 8) & 0xff;
    		final int b = c & 0xff;

    		return (c & 0xff000000) | 
    			(levelLut[0][r] << 16) | (levelLut[1][g] << 8) | levelLut[2][b]; 
    	}
    	return c;
    }

	/**
	 * @param inputLow the inputLow to set
	 */
	public void setInputLow(final float inputLow) {
		this.inputLow = inputLow;
	}

	/**
	 * Works on the whole width×height array from index 0 and rewrites it in place.
	 */
	@Override
	protected int[] filterRegion(final int width, final int height, int[] pixels,
			final Rect region) {
		
    	/* Compile the histogram */
    	ColorHistogram histogram = new ColorHistogram(pixels, width, height, 0, width);
    	
    	if(histogram.getPixelCount() > 0) {    	
	    	/* Compute the levels lut */
	     	levelLut = new int[3][256];
	     	float min = inputLow * 255.0f;
	     	float max = inputHigh * 255.0f;
	     	// Prevents division by zero when the low and high inputs are equal.
	     	if(min == max) {
	     		max += 1;
	     	}
	    	for(int i = 0; i < 3; ++i) {
	    		for(int c = 0; c < 256; ++c) {
	    			float n;
	    			// With inputLow 0.086 and inputHigh 0.92, min ≈ 21.93 and max ≈ 234.6. Level
	    			// 128 maps to about 127.18 and is stored as 127, while 240 gives 261 and
	    			// clamps to 255.
	    			n = (c - min) / (max - min) * (outputHigh - outputLow) + outputLow;
	    			n *= 255;
	    			n = MathUtil.clampInt((int)n, 0, 255);
	    			
	    			levelLut[i][c] = (int)(n);
	    		}
	    	}
    	} else {
    		levelLut = null;
    	}
		
    	int i = 0;
    	for (int y = 0; y < height; ++y) {			
	    	for (int x = 0; x < width; ++x) {
	    		pixels[i] = this.mapPixel(x, y, pixels[i]);
	    		i++;
	    	}
    	}
    	
    	levelLut = null;
		return pixels;
	}

	/**
	 * @param inputHigh the inputHigh to set
	 */
	public void setInputHigh(final float inputHigh) {
		this.inputHigh = inputHigh;
	}

    @Override
    public String toString() {
	return "Colors/Levels...";
    }

}
