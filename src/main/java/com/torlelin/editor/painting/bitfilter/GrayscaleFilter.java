/*
 * Converts each pixel to gray as a weighted sum of its channels, keeping alpha.
 */
package com.torlelin.editor.painting.bitfilter;

public class GrayscaleFilter extends PixelFilter {
	public GrayscaleFilter() {
		super();
		this.ready = true;
	}

    @Override
    public int filterPixel(final int x, final int y, final int rgb) {
    	final int r = (rgb >> 16) & 0xff;
    	final int g = (rgb >> 8) & 0xff;
    	final int b = (rgb) & 0xff;
    	// The weights sum to 256, so >>8 divides exactly and white stays 255; r=200, g=100, b=50
    	// gives 31900>>8 = 124.
    	final int gray = (77 * r + 151 * g + 28 * b) >> 8;
    	return (rgb & 0xff000000) | (gray << 16) | (gray << 8) | gray;
    }

    @Override
    public String toString() {
	return "Colors/Grayscale";
    }

}
