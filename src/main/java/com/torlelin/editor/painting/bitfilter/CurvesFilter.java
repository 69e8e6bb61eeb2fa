/*
 * Holds either one tone curve shared by all channels or three curves for red, green and blue, and
 * builds the lookup tables from them when needed.
 */
package com.torlelin.editor.painting.bitfilter;

public class CurvesFilter extends ChannelCurveFilter {
	private ToneCurve[] curves = new ToneCurve[1];

	public CurvesFilter() {
		curves = new ToneCurve[3];
		curves[0] = new ToneCurve();
		curves[1] = new ToneCurve();
		curves[2] = new ToneCurve();
	}

	@Override
	protected void buildTables() {
		tablesBuilt = true;
		// A single curve fills all three tables with the same array.
		if (curves.length == 1) {
			blueTable = greenTable = redTable = curves[0].buildLookupTable();
		} else {
			redTable = curves[0].buildLookupTable();
			greenTable = curves[1].buildLookupTable();
			blueTable = curves[2].buildLookupTable();
		}
	}

	public void setCurves(ToneCurve[] curves) {
		if (curves == null || (curves.length != 1 && curves.length != 3)) {
			throw new IllegalArgumentException("Curves must be length 1 or 3");
		}
		this.curves = curves;
		// Clearing the flag makes the next filter pass rebuild the tables from the new curves.
		tablesBuilt = false;
	}

	@Override
	public String toString() {
		return "Colors/Curves...";
	}
}
