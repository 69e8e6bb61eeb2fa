/*
 * Plain stand-in for the GPU image library's filter group (a GPU renderer is not rebuilt): it
 * keeps the filters added and shades nothing.
 */
package com.km.gpuimage;

import java.util.ArrayList;
import java.util.List;

public class GPUImageFilterGroup extends GPUImageFilter {
	private final List<GPUImageFilter> filters = new ArrayList<GPUImageFilter>();

	public void addFilter(GPUImageFilter filter) {
		filters.add(filter);
	}
}
