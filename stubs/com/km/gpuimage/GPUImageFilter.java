/*
 * Plain stand-in for the GPU image library's base filter (a GPU renderer is not rebuilt): it
 * shades nothing.
 */
package com.km.gpuimage;

public class GPUImageFilter {
}
