/*
 * Plain stand-in for the GPU image library's hue filter (a GPU renderer is not rebuilt): it
 * shades nothing.
 */
package com.km.gpuimage;

public class GPUImageHueFilter extends GPUImageFilter {
	public GPUImageHueFilter(float hue) {
	}
}
