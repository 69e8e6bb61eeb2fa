/*
 * Maps each channel value v in 0..1 to contrast * (brightness * v - 0.5) + 0.5; with brightness 1
 * and contrast 2, 0.75 maps to 1.0, and each setter forces the tables to be rebuilt.
 */
package com.torlelin.editor.painting.bitfilter;

public class ContrastFilter extends ChannelCurveFilter {
	private float brightness = 1;
	private float contrast = 1;

	@Override
	protected float curve(float value) {
		return contrast * (brightness * value - 0.5f) + 0.5f;
	}

	@Override
	public String toString() {
		return "Colors/Contrast...";
	}

	public void setBrightness(float brightness) {
		this.brightness = brightness;
		tablesBuilt = false;
	}

	public void setContrast(float contrast) {
		this.contrast = contrast;
		tablesBuilt = false;
	}
}
