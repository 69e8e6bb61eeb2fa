/*
 * Plain stand-in for the GPU image library's filter group (a GPU renderer is not rebuilt): it
 * keeps the filters added and shades nothing.
 */
package com.km.gpuimage;

import java.util.ArrayList;
import java.util.List;

public class g extends e {
	private final List<e> filters = new ArrayList<e>();

	public void a(e filter) {
		filters.add(filter);
	}
}
