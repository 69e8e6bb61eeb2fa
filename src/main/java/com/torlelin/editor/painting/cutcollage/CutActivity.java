package com.torlelin.editor.painting.cutcollage;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import com.torlelin.editor.painting.R;
import com.torlelin.editor.painting.bitfilter.util.BitmapLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Cuts a photo along an outline the user traces. The photo's path comes in the extra "path".
 */
public class CutActivity extends Activity {
	/** An outline whose bounds are narrower or lower than this, in pixels, cuts nothing. */
	static final int MIN_CUT_SIZE = 20;

	CutView cutView;
	ProgressDialog loadingDialog;
	ProcessDialog processDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cut);
		cutView = (CutView) findViewById(R.id.cutView);
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setMessage(getString(R.string.title_wait));
		loadingDialog.setCancelable(false);
		new LoadBitmapTask(this).execute(getIntent().getStringExtra("path"));
	}

	/** Decodes the photo sampled to the screen. Runs off the UI thread. */
	Bitmap decodeBitmap(String path) {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		return BitmapLoader.decodeSampledBitmap(this, dm.widthPixels, dm.heightPixels, false, null, path);
	}

	/** The Cut button: cuts and saves along the traced outline. */
	public void onClickCut(View v) {
		Path outline = new Path(cutView.getOutline());
		RectF bounds = new RectF();
		outline.computeBounds(bounds, true);
		new CopyPhotoTask(this, bounds, outline).execute();
	}

	/**
	 * Cuts the photo in the cut view along path, or, when bounds are smaller than MIN_CUT_SIZE,
	 * shows msg_small_area_error and cuts nothing. save is true when the cut is to be saved; the
	 * cut view keeps it either way. Called off the UI thread.
	 */
	void cropImage(RectF bounds, Path path, boolean save) {
		if (bounds.width() < MIN_CUT_SIZE || bounds.height() < MIN_CUT_SIZE) {
			runOnUiThread(new ShowSmallAreaErrorRunnable(this));
			return;
		}
		cutView.cut(path);
	}

	/**
	 * Writes the cut (view-size), the photo as shown and the cut trimmed to its content into
	 * CutConstants.advanceCutDirPath, then opens AdvancedImageDisplayScreen on the trimmed file.
	 * A null cut (nothing was cut) writes nothing. Called off the UI thread.
	 */
	void saveCutImage(Bitmap cut) throws IOException {
		if (cut == null) {
			return;
		}
		Bitmap trimmed = trimToContent(cut);
		if (trimmed == null) {
			throw new IOException("The cut holds no part of the photo");
		}
		File dir = new File(CutConstants.advanceCutDirPath);
		dir.mkdirs();
		String name = "cut" + System.currentTimeMillis();
		writePng(cut, new File(dir, name + CutConstants.croppedSuffix + ".png"));
		writePng(cutView.getViewSizeImage(), new File(dir, name + CutConstants.originalSuffix + ".png"));
		File trimmedFile = new File(dir, name + CutConstants.trimmedSuffix + ".png");
		writePng(trimmed, trimmedFile);

		final Intent intent = new Intent(this, AdvancedImageDisplayScreen.class);
		intent.putExtra(AdvancedImageDisplayScreen.EXTRA_IMAGE_PATH, trimmedFile.getAbsolutePath());
		intent.putExtra(AdvancedImageDisplayScreen.EXTRA_OPEN_EDITOR, CutSettings.isAdvEditEnabled(this));
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				startActivity(intent);
			}
		});
	}

	/** The smallest part of image holding all its non-transparent pixels, or null when none. */
	private static Bitmap trimToContent(Bitmap image) {
		int width = image.getWidth();
		int height = image.getHeight();
		int[] pixels = new int[width * height];
		image.getPixels(pixels, 0, width, 0, 0, width, height);
		int left = width, top = height, right = -1, bottom = -1;
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				if ((pixels[y * width + x] >>> 24) != 0) {
					left = Math.min(left, x);
					right = Math.max(right, x);
					top = Math.min(top, y);
					bottom = Math.max(bottom, y);
				}
			}
		}
		if (right < 0) {
			return null;
		}
		return Bitmap.createBitmap(image, left, top, right - left + 1, bottom - top + 1);
	}

	private static void writePng(Bitmap image, File file) throws IOException {
		OutputStream out = new FileOutputStream(file);
		try {
			// compress reports a failed write, such as a full disk, only by returning false.
			if (!image.compress(Bitmap.CompressFormat.PNG, 100, out)) {
				throw new IOException("PNG write failed: " + file);
			}
		} finally {
			out.close();
		}
	}
}
