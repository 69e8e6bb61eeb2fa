/*
 * Plain stand-in for the GPU image library's renderer settings (a GPU renderer is not rebuilt).
 */
package com.km.gpuimage;

public class GPUImage {
	public enum ScaleType {
		CENTER_INSIDE
	}
}
