/*
 * Shifts each pixel's hue, saturation and value by fixed offsets in HSV space, keeping its alpha.
 */
package com.torlelin.editor.painting.bitfilter;

import android.graphics.Color;

public class HsbAdjustFilter extends PixelFilter {
	
	private float hueShift;
	private float saturationShift;
	private float brightnessShift;
	
	/**
	 * Scratch buffer reused for every pixel, so one instance must not filter from two threads at
	 * once.
	 */
	private float[] hsv = new float[3];
	
	public HsbAdjustFilter() {
		this(0,0,0);
	}
	
	public HsbAdjustFilter(float h, float s, float b) {
		this.hueShift = h;
		this.saturationShift = s;
		this.brightnessShift = b;
		this.ready = true;
	}

    @Override
    public int filterPixel(final int x, final int y, final int argb) {
		int a = argb & 0xff000000;
		final int r = (argb >> 16) & 0xff;
		final int g = (argb >> 8) & 0xff;
		final int b = (argb) & 0xff;
		
		Color.RGBToHSV(r, g, b, hsv);
        
        hsv[0] += this.hueShift;
        // Only negative hues are wrapped, by adding 360 until the hue is non-negative.
        while(hsv[0] < 0) {
        	hsv[0] += 360f;
        }
        
        hsv[1] += this.saturationShift;
        // Clamped to 0–1; a saturation of 0.02 with the −0.03 shift used by EarlyBirdFilter
        // becomes 0.
        if(hsv[1] < 0) {
        	hsv[1] = 0;
        } else if(hsv[1] > 1.0) {
        	hsv[1] = 1.0f;
        }
        
        hsv[2] += this.brightnessShift;
        if(hsv[2] < 0) {
        	hsv[2] = 0;
        } else if(hsv[2] > 1.0) {
        	hsv[2] = 1.0f;
        }
                
		// HSVToColor returns an opaque colour, so its alpha is masked off and the original alpha
		// restored.
		return a | (Color.HSVToColor(hsv) & 0xffffff);
    }

	public void setSaturationShift(float shift) {
		this.saturationShift = shift;
	}
	
	public void setBrightnessShift(float shift) {
		this.brightnessShift = shift;
	}
	
    @Override
    public String toString() {
	return "Colors/Adjust HSB...";
    }

}
