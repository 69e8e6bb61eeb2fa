/*
 * Plain stand-in for one of the GPU image library's filters (a GPU renderer is not rebuilt):
 * it shades nothing.
 */
package com.km.gpuimage;

public class GPUImageSketchFilter extends GPUImageFilter {
}
