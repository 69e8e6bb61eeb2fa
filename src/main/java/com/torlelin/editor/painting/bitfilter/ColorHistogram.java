/*
 * Counts how often each 0–255 level occurs in the red, green and blue bytes of a rectangle of
 * packed pixels, and derives per-channel statistics from those counts, all inside the array
 * constructor. The no-argument constructor leaves every array null.
 */
package com.torlelin.editor.painting.bitfilter;

public class ColorHistogram {
	protected int[][] histogram;
	protected int pixelCount;
	protected boolean monochrome;
	protected int[] minLevel;
	protected int[] maxLevel;
	protected int[] minCount;
	protected int[] maxCount;
	protected float[] mean;

	public ColorHistogram() {
		histogram = null;
		pixelCount = 0;
		monochrome = true;
		minLevel = null;
		maxLevel = null;
		minCount = null;
		maxCount = null;
		mean = null;
	}

	public ColorHistogram(int[] pixels, int width, int height, int offset, int scansize) {
		histogram = new int[3][256];
		minLevel = new int[4];
		maxLevel = new int[4];
		minCount = new int[3];
		maxCount = new int[3];
		mean = new float[3];
		pixelCount = width * height;
		monochrome = true;
		for (int y=0; y<height; y++) {
			int i = offset+y*scansize;
			for (int x=0; x<width; x++) {
				int rgb = pixels[i];
				// Alpha is ignored: 0xFF3366CC adds one to red bin 51, green bin 102 and blue bin
				// 204.
				histogram[0][(rgb>>>16)&0xff]++;
				histogram[1][(rgb>>>8)&0xff]++;
				histogram[2][rgb&0xff]++;
				i++;
			}
		}
		// Compares counts level by level, so true means the three channel histograms are equal,
		// not that each pixel is gray.
		for (int i=0; i<256; i++)
			if (histogram[0][i]!=histogram[1][i] || histogram[1][i]!=histogram[2][i]) {
				monochrome = false;
				break;
			}
		for (int ch=0; ch<3; ch++) {
			for (int i=0; i<256; i++)
				if (histogram[ch][i]>0) {
					minLevel[ch] = i;
					break;
				}
			for (int i=255; i>=0; i--)
				if (histogram[ch][i]>0) {
					maxLevel[ch] = i;
					break;
				}
			// minCount scans all 256 bins, so it is 0 unless every level appears in the channel.
			minCount[ch] = Integer.MAX_VALUE;
			maxCount[ch] = 0;
			for (int i=0; i<256; i++) {
				minCount[ch] = Math.min(minCount[ch], histogram[ch][i]);
				maxCount[ch] = Math.max(maxCount[ch], histogram[ch][i]);
				mean[ch] += histogram[ch][i] * i;
			}
			mean[ch] = mean[ch] / pixelCount;
		}
		// Index 3 holds the lowest and highest level over all three channels.
		minLevel[3] = Math.min(Math.min(minLevel[0], minLevel[1]), minLevel[2]);
		maxLevel[3] = Math.max(Math.max(maxLevel[0], maxLevel[1]), maxLevel[2]);
	}
	
	public int getPixelCount() {
		return pixelCount;
	}
}
