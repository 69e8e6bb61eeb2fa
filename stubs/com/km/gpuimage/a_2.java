/*
 * Plain stand-in for the GPU image library's renderer settings (a GPU renderer is not rebuilt).
 */
package com.km.gpuimage;

public class a_2 {
	public enum d {
		CENTER_INSIDE
	}
}
