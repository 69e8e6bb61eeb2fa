package com.torlelin.editor.painting.crazymirror;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.torlelin.editor.painting.crazymirror.data.MirrorConfig;
import com.torlelin.editor.painting.crazymirror.data.MirrorRect;
import com.torlelin.editor.painting.cutcollage.BitmapUtils;

import java.util.StringTokenizer;

public class MirrorRenderer {
	/**
	 * preScale(-1, 1) mirrors around the vertical axis; createBitmap returns a new bitmap, so the
	 * photo stays as it is.
	 */
	public static Bitmap flipHorizontally(Bitmap image) {
		Matrix matrix = new Matrix();
		matrix.preScale(-1.0f, 1.0f);
		return Bitmap.createBitmap(image, 0, 0, image.getWidth(),
				image.getHeight(), matrix, false);
	}

	/**
	 * Draws the background, then one copy of the image per config rect. "left" rects use the image
	 * as is and "right" rects use the flipped copy. Recycles background and photo, so callers
	 * must not use them afterwards.
	 */
	public static Bitmap drawMirrors(MirrorConfig config, Bitmap background,
			Bitmap photo, float offset) {
		Rect bounds = new Rect(0, 0, background.getWidth(),
				background.getHeight());
		RectF mirrorBounds = new RectF(0, 0, photo.getWidth(),
				photo.getHeight());

		// The output takes the background's size, so config positions are in background pixels.
		Bitmap result = Bitmap.createBitmap(bounds.width(), bounds.height(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(background, 0, 0, null);
		background.recycle();

		Bitmap flipped = flipHorizontally(photo);
		Bitmap resizeBitmap = null;

		int leftRectsCount = 0;
		int rightRectsCount = 0;
		
		for (MirrorRect r : config.rects) {
			// Only rects typed "left" are counted here; every other rect counts toward
			// rightRectsCount.
			leftRectsCount = r.type.equals("left") ? leftRectsCount + 1 : leftRectsCount;
		}
		rightRectsCount = config.rects.size() - leftRectsCount;
		
		final int MAX_ALPHA = 250;
		// Alpha rises by one step per copy on each side. For example, 5 left rects give a step of
		// 50 and alphas 50, 100, 150, 200 and 250, so later copies draw more opaque over earlier
		// ones.
		int leftAlphaStep = leftRectsCount > 0 ? MAX_ALPHA/leftRectsCount : 0;
		int rightAlphaStep = rightRectsCount > 0 ? MAX_ALPHA/rightRectsCount : 0;
		int leftAlpha = 0;
		int rightAlpha = 0;
		Paint alphaPaint = null;
		
		float leftOffsetAcc = 0;
		float rightOffsetAcc = 0;
		for (MirrorRect r : config.rects) {
			if (r.type.equals("left")) {
				RectF rect = parseRect(r.position);
				RectF resizedRect = new RectF(mirrorBounds);			
				float scale = rect.height() / resizedRect.height();
				float resizedRectWidth = scale * rect.width();
				// The shift grows with each copy. With offset 5, the first left copy moves 5 px
				// left, the second 10 and the third 15; a negative offset moves them the other
				// way.
				leftOffsetAcc+=offset;
				resizedRect.set(rect.left-leftOffsetAcc, rect.top, rect.left - leftOffsetAcc + resizedRectWidth, rect.bottom);
				// The drawn bitmap is the photo scaled to the rect's height; only the rect's left
				// and top place it.
				resizeBitmap = BitmapUtils.scaleToHeight(photo,
						(int) resizedRect.height());		
				leftAlpha += leftAlphaStep;
				alphaPaint = new Paint();
				alphaPaint.setAlpha(leftAlpha);
				canvas.drawBitmap(resizeBitmap,	resizedRect.left, resizedRect.top, alphaPaint);
			} else if (r.type.equals("right")) {
				RectF rect = parseRect(r.position);
				RectF resizedRect = new RectF(mirrorBounds);			
				float scale = rect.height() / resizedRect.height();
				float resizedRectWidth = scale * rect.width();
				rightOffsetAcc+=offset;
				// Right copies are right-aligned to rect.right plus the accumulated offset, so a
				// positive offset pushes them rightward.
				resizedRect.set(rect.right-resizedRectWidth, rect.top, rect.right + rightOffsetAcc , rect.bottom);
				resizeBitmap = BitmapUtils.scaleToHeight(flipped,
						(int) resizedRect.height());		
				rightAlpha += rightAlphaStep;
				alphaPaint = new Paint();
				alphaPaint.setAlpha(rightAlpha);
				canvas.drawBitmap(resizeBitmap,	resizedRect.right - resizeBitmap.getWidth(), resizedRect.top, alphaPaint);
			}
		}

		photo.recycle();
		flipped.recycle();
		if (resizeBitmap != null)
			resizeBitmap.recycle();
		return result;
	}

	/**
	 * Expects exactly four space-separated integers in the order left right top bottom, not
	 * Android's left top right bottom. Any other token count returns an empty RectF, and a
	 * non-integer token throws NumberFormatException.
	 */
	private static RectF parseRect(String strRect) {
		// left right top bottom
		// "int int int int";
		RectF rect = new RectF();
		StringTokenizer tokenizer = new StringTokenizer(strRect, " ");

		if (tokenizer.countTokens() == 4) {
			rect.left = Integer.valueOf(tokenizer.nextToken());
			rect.right = Integer.valueOf(tokenizer.nextToken());
			rect.top = Integer.valueOf(tokenizer.nextToken());
			rect.bottom = Integer.valueOf(tokenizer.nextToken());
		}

		return rect;
	}
}
