/*
 * Checks the filter building blocks directly on small arrays and bitmaps. The areas covered are
 * spline interpolation, tone-curve lookup tables, one- and three-curve CurvesFilter, contrast
 * around mid grey, levels, ColorHistogram region statistics, hue wrap-around in HsbAdjustFilter,
 * PixelFilter's row walk, MosaicRenderer's cell rule and FilterTask type 4. Each test builds its
 * own objects. Only the lifted() curve is shared.
 */
package com.torlelin.editor.painting.bitfilter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.torlelin.editor.painting.bitfilter.util.FilterTask;
import com.torlelin.editor.painting.bitfilter.util.MosaicRenderer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules the filters rest on: curves, contrast, levels, histogram, row walk, mosaic cells.
 */
@RunWith(RobolectricTestRunner.class)
public class FilterRulesTest {
	@Test
	public void toneCurveFollowsTheSpline() {
		float[] knots = { 1, 2, 3, 4 };
		// With four knots, t = 0 gives the second knot and t = 1 the third, so the curve runs
		// between the two inner knots. Halfway gives 2.5.
		assertEquals(2f, MathUtil.splineInterpolate(0f, 4, knots), 1e-6f);
		assertEquals(3f, MathUtil.splineInterpolate(1f, 4, knots), 1e-6f);
		assertEquals(2.5f, MathUtil.splineInterpolate(0.5f, 4, knots), 1e-6f);
		try {
			// Fewer than four knots must be rejected.
			MathUtil.splineInterpolate(0.5f, 3, knots);
			fail("3 knots");
		} catch (IllegalArgumentException expected) {
		}
		int[] identity = new ToneCurve().buildLookupTable();
		for (int i = 0; i < 256; i++) {
			assertEquals(i, identity[i]);
		}
		int[] lifted = lifted().buildLookupTable();
		// The lifted curve maps inputs to outputs 0.2..1. Input 0 therefore becomes 0.2 * 255 =
		// 51, 255 stays 255, and the middle is raised above 128.
		assertEquals(51, lifted[0]);
		assertEquals(255, lifted[255]);
		assertTrue(lifted[128] > 128);
	}

	@Test
	public void curvesTakeOneOrThreeCurves() {
		CurvesFilter curves = new CurvesFilter();
		try {
			curves.setCurves(new ToneCurve[2]);
			fail("2 curves");
		} catch (IllegalArgumentException expected) {
		}
		curves.setCurves(new ToneCurve[] { lifted() });
		// A single curve is applied to red, green and blue. Each 0 channel becomes 0x33 (51),
		// while alpha 0x80 passes through unchanged.
		assertEquals(0x80333333, curves.filter(new int[] { 0x80000000 }, 1, 1)[0]);
		curves.setCurves(new ToneCurve[] { new ToneCurve(), lifted(), new ToneCurve() });
		// Three curves act on red, green and blue in that order. Only the middle one is lifted, so
		// only green becomes 0x33.
		assertEquals(0xff003300, curves.filter(new int[] { 0xff000000 }, 1, 1)[0]);
	}

	@Test
	public void contrastKeepsColoursByDefaultAndStretchesAroundMidGrey() {
		ContrastFilter contrast = new ContrastFilter();
		int[] greys = new int[256];
		for (int i = 0; i < 256; i++) {
			// Multiplying i by 0x010101 puts i into all three colour channels, giving 256 greys in
			// a 16x16 picture.
			greys[i] = 0xff000000 | i * 0x010101;
		}
		int[] same = contrast.filter(greys, 16, 16);
		for (int i = 0; i < 256; i++) {
			// The table truncates, so float error may cost one level.
			assertEquals(0xff000000, same[i] & 0xff000000);
			assertEquals(i, same[i] & 0xff, 1);
		}
		contrast.setContrast(2);
		// At contrast 2 each channel moves twice as far from 128. Red 0x40 (64) becomes 0, green
		// 0x80 stays 128, and blue 0xc8 (200) would be 272, so it clamps to 255. Alpha is kept.
		assertEquals(0x800080ff, contrast.filter(new int[] { 0x804080c8 }, 1, 1)[0]);
	}

	@Test
	public void levelsStretchTheInputRange() {
		LevelsFilter levels = new LevelsFilter();
		levels.setInputLow(0.2f);
		levels.setInputHigh(0.6f);
		// The input range 0.2..0.6 is 51..153. Channels 0x33, 0x66 and 0x99 (51, 102, 153) map to
		// 0, 127 and 255. Channel 0x14 (20) falls below the range and becomes 0, and 0xc8 (200)
		// lies above it and becomes 255. Alpha is untouched.
		int[] out = levels.apply(new int[] { 0x40336699, 0xff14c8ff }, 2, 1);
		assertEquals(0x40007fff, out[0]);
		assertEquals(0xff00ffff, out[1]);
	}

	@Test
	public void histogramCountsTheRegion() {
		int[] pixels = { 0xff0a0a0a, 0xff141414, 0xff1e1e1e, 0xff282828 };
		ColorHistogram all = new ColorHistogram(pixels, 2, 2, 0, 2);
		assertEquals(4, all.getPixelCount());
		assertTrue(all.monochrome);
		assertEquals(10, all.minLevel[3]);
		assertEquals(40, all.maxLevel[3]);
		// The grey levels are 10, 20, 30 and 40, so the mean is 25, and each level occurs once.
		assertEquals(25f, all.mean[1], 1e-6f);
		assertEquals(1, all.maxCount[0]);
		ColorHistogram column = new ColorHistogram(pixels, 1, 2, 1, 2);
		// The expected mean of 30 is that of the second column of the 2x2 grid, 0x14 and 0x28 (20
		// and 40).
		assertEquals(30f, column.mean[2], 1e-6f);
		pixels[0] = 0xffff0000;
		// One non-grey pixel is enough to clear the monochrome flag.
		assertFalse(new ColorHistogram(pixels, 2, 2, 0, 2).monochrome);
	}

	@Test
	public void hsbHueShiftBelowZeroWrapsRoundTheCircle() {
		// Red (hue 0) shifted by -120 degrees is blue (hue 240).
		assertEquals(Color.BLUE, new HsbAdjustFilter(-120, 0, 0).filterPixel(0, 0, Color.RED));
	}

	@Test
	public void pixelFilterWalksRowByRowIntoANewArray() {
		PixelFilter position = new PixelFilter() {
			@Override
			public int filterPixel(int x, int y, int pixel) {
				// Each output encodes its own x and y, so the visiting order can be read back from
				// the result.
				return pixel + y * 100 + x;
			}
		};
		// The seventh element lies beyond the 3x2 size and is ignored. The result is a new array
		// of six, and the input is left unchanged.
		int[] input = { 1000, 1000, 1000, 1000, 1000, 1000, 7 };
		assertArrayEquals(new int[] { 1000, 1001, 1002, 1100, 1101, 1102 }, position.filter(input, 3, 2));
		assertEquals(1000, input[5]);
	}

	@Test
	public void mosaicDrawsOnlyWholeCellsInTheirTopLeftColour() {
		Bitmap picture = Bitmap.createBitmap(25, 12, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < 25; x++) {
			for (int y = 0; y < 12; y++) {
				// Green holds x and blue holds y, so each cell's colour shows which pixel it was
				// taken from.
				picture.setPixel(x, y, 0xff000000 | x << 8 | y);
			}
		}
		Bitmap mosaic = MosaicRenderer.render(picture, 10, 4, MosaicRenderer.MosaicShape.SQUARE);
		// Cells are 10 px. For example, (15, 5) lies in the cell starting at x 10, y 0, so it
		// takes 0xff000a00 (x = 10). Columns 20..24 and rows 10..11 do not fill a whole cell and
		// stay transparent.
		assertEquals(0xff000000, mosaic.getPixel(9, 9));
		assertEquals(0xff000a00, mosaic.getPixel(15, 5));
		assertEquals(0, mosaic.getPixel(22, 5));
		assertEquals(0, mosaic.getPixel(5, 11));
	}

	@Test
	public void filterTaskTypeFourReturnsItsInput() {
		final Bitmap input = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		final Bitmap[] output = new Bitmap[1];
		new FilterTask(null, 4, input) {
			{
				// An instance initialiser inside the anonymous subclass lets the test call
				// applyFilter from within FilterTask's own type.
				output[0] = applyFilter();
			}
		};
		assertSame(input, output[0]);
	}

	private static ToneCurve lifted() {
		ToneCurve curve = new ToneCurve();
		curve.outputs = new float[] { 0.2f, 1f };
		return curve;
	}
}
