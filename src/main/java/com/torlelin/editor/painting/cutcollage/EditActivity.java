/*
 * An Android screen for editing a cut-out image: the user erases or restores parts of it in an
 * EraseView, applies flip and colour effects, then saves the result. onCreate works out file paths
 * from one of two kinds of start intent and decodes the bitmaps, and the view later pulls them
 * through onLoadRequested. Effect choices go from onEffectSelected, sometimes through a
 * confirmation dialog, to onTextureSelected. That method chains EffectTask, FilterTask and
 * PreviewTask, which pass intermediate images through the shared CutConstants.storedBitmap,
 * CutConstants.backupBitmap and EffectPreviewHolder.bitmap. Tapping Done writes two PNG files in
 * parallel and calls finishEditing after both finish, which returns the result path to the caller.
 */
package com.torlelin.editor.painting.cutcollage;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.caldadex.adclient.AdManager;
import com.torlelin.editor.painting.R;
import com.torlelin.editor.painting.cutcollage.preview.Direction;
import com.torlelin.editor.painting.cutcollage.preview.EffectPreviewHolder;
import com.torlelin.editor.painting.cutcollage.preview.PreviewTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class EditActivity extends Activity implements View.OnClickListener,
	EffectSelectListener, LoadRequestListener {

	/**
	 * Image under edit, decoded in onCreate and handed to eraseView in onLoadRequested; it is
	 * recycled on destroy or after an out-of-memory failure.
	 */
	Bitmap editBitmap;

	/**
	 * Second image passed to eraseView.setBitmaps; it is loaded only when an original-suffixed
	 * file is known, so it may be null.
	 */
	Bitmap overlayBitmap;

	/**
	 * Keys for the three paths read in onCreate; the presence of the cropped-path extra selects
	 * the first of onCreate's two start-up forms.
	 */
	public static String EXTRA_ORIGINAL_PATH_KEY = "EXTRA_ORIGINAL_PATH";

	public static String EXTRA_CROPPED_IMAGE_PATH_KEY = "EXTRA_CROPPED_IMAGE_PATH";

	public static String EXTRA_TRIMMED_IMAGE_PATH_KEY = "EXTRA_TRIMMED_IMAGE_PATH";

	private ImageButton doneButton;

	private RelativeLayout infoLayout;

	private TextView infoText;

	/**
	 * Target of the trimmed save and the path returned to the caller: trimmedPath in the first
	 * start-up form, the given edit path in the second.
	 */
	protected String resultPath;

	private String originalPath;

	private String trimmedPath;

	/**
	 * Cropped intermediate file, deleted in finishEditing when an effect was chosen and an overlay
	 * exists.
	 */
	private String cropSavePath;

	/**
	 * A non-null value means an overlay file is in use; the first effect choice then asks for
	 * confirmation, and the file is deleted when editing ends.
	 */
	private String overlayPath;

	/**
	 * Target of the full-size, untrimmed erased bitmap; in both start-up forms it is the
	 * croppedSuffix path under the advance-cut directory.
	 */
	private String savedOriginalPath;

	/**
	 * Always true here, so onCreate shows the Done button and the cut message.
	 */
	private boolean isCutMode = true;

	/**
	 * Number of finished SaveTasks, counted on the UI thread in onSaved.
	 */
	int savedCount = 0;

	/**
	 * Set by saveBitmap on any failed write; once set, finishEditing finishes without setting a
	 * result.
	 */
	private boolean saveFailed;

	SeekBar brushSizeBar;

	LinearLayout toolsLayout;

	private TextView deleteText;

	private TextView adderText;

	private TextView zoomText;

	private TextView effectText;

	ImageView sizeIcon;

	ImageView undoIcon;

	ImageView redoIcon;

	EraseView eraseView;

	/**
	 * Single dialog shared by the effect tasks and the save; onCreate sets the effect message and
	 * a Done tap replaces it with the save message.
	 */
	public ProgressDialog progressDialog;

	/**
	 * Bounds of the visible content. A pixel counts only when its whole ARGB value is nonzero.
	 * Left and top start at the far edges and right and bottom start at 0, so any hit pulls them
	 * in. With no hit, width and height come out below 1 and the method returns null, which
	 * onClick reports as an empty image.
	 */
	private static Bitmap cropToContent(Bitmap bitmap) {
		int croppedBitmapLeft, croppedBitmapTop, croppedBitmapRight, croppedBitmapBottom;

		croppedBitmapLeft = bitmap.getWidth();
		croppedBitmapTop = bitmap.getHeight();
		croppedBitmapRight = 0;
		croppedBitmapBottom = 0;

		for (int i = 0; i < bitmap.getWidth(); i++) {
			for (int j = 0; j < bitmap.getHeight(); j++) {
				if (bitmap.getPixel(i, j) != 0) {
					croppedBitmapTop = croppedBitmapTop > j ? j
						: croppedBitmapTop;
					croppedBitmapBottom = croppedBitmapBottom < j ? j
						: croppedBitmapBottom;
					croppedBitmapLeft = croppedBitmapLeft > i ? i
						: croppedBitmapLeft;
					croppedBitmapRight = croppedBitmapRight < i ? i
						: croppedBitmapRight;
				}

			}
		}

		// The bounds are inclusive: content spanning columns 10 to 40 and rows 5 to 20 gives
		// width 31 and height 16, and a single pixel gives 1 by 1.
		int width = croppedBitmapRight - croppedBitmapLeft + 1;
		int height = croppedBitmapBottom - croppedBitmapTop + 1;

		if (width > 0 && height > 0) {
			return Bitmap.createBitmap(bitmap, croppedBitmapLeft,
				croppedBitmapTop, width, height);
		} else {
			return null;
		}
	}

	/**
	 * Last colour filter chosen (black and white, sepia or old photo); choosing the original
	 * resets it to -1.
	 */
	private int previousEffectId;

	/**
	 * Last flip chosen; choosing the original resets it to -1.
	 */
	private int lastEffectId;

	/**
	 * True after a colour filter, false after a flip, so the next flip knows to redo the filter
	 * first.
	 */
	private boolean effectApplied;

	/**
	 * True once any flip has been chosen, until the original is restored; it routes later choices
	 * through EffectTask.
	 */
	private boolean hasPendingEffect;

	/**
	 * Set on the first effect choice; after that onEffectSelected no longer asks for confirmation.
	 */
	private boolean effectSelected;

	/**
	 * Runs an EffectTask for the five known effect ids and ignores any other id, including the -1
	 * reset value.
	 */
	private void startEffectTask(int effectId, int nextEffectId) {

		switch (effectId) {
		case R.drawable.effect_fliphorizontal_normal:
			new EffectTask(effectId, nextEffectId).execute();
			break;
		case R.drawable.effect_flipvertical_normal:
			new EffectTask(effectId, nextEffectId).execute();
			break;
		case R.drawable.effect_blackandwhite_normal:
		case R.drawable.effect_sepia_normal:
		case R.drawable.effect_oldphoto_normal:
			new EffectTask(effectId, nextEffectId).execute();
			break;
		default:
			break;
		}

	}

	/**
	 * Writes the bitmap as PNG, deleting any old file first; the quality value is ignored for PNG.
	 * It runs on a SaveTask background thread, so saveFailed is written off the UI thread.
	 */
	private void saveBitmap(Bitmap bitmap, String savePath) {
		File fileToSave = new File(savePath);
		if (fileToSave != null && fileToSave.exists()) {
			fileToSave.delete();
		}

		Uri imageUri = Uri.fromFile(fileToSave);

		if (imageUri != null) {

			FileOutputStream out = null;
			try {
				out = new FileOutputStream(savePath);

				// compress reports a failed write, such as a full disk, only by returning false.
				if (out != null && !bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
					saveFailed = true;
				}

			} catch (IOException e) {
				e.printStackTrace();
				saveFailed = true;
			} finally {
				StreamUtils.closeQuietly(out);
			}

		}
	}

	/**
	 * Writes one bitmap in the background; onPostExecute runs on the UI thread, so savedCount is
	 * only changed there.
	 */
	class SaveTask extends AsyncTask<Void, Void, Void> {

		Bitmap bitmap;

		String path;

		public SaveTask(Bitmap bitmap, String path) {
			this.bitmap = bitmap;
			this.path = path;
		}

		@Override
		protected Void doInBackground(Void... params) {
			saveBitmap(bitmap, path);
			return null;
		}

		/**
		 * Each Done tap starts two saves, and editing ends after the second finishes, in whichever
		 * order they complete. A failed write is logged and still counts, but then no result is set.
		 */
		protected void onSaved(Void result) {
			Log.e("test", "done");
			savedCount++;
			// Finish once both the cropped and the trimmed bitmap are saved
			if (savedCount == 2) {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				finishEditing();
			}

		}

		@Override
		protected void onPostExecute(Void result) {
			onSaved(result);
		}

	}

	/**
	 * From Honeycomb on, plain execute() runs tasks one after another, so the thread pool executor
	 * lets the two saves overlap; earlier versions already ran execute() in a pool.
	 */
	private void startSaveTask(SaveTask saveTask) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			saveTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			saveTask.execute();
		}
	}

	/**
	 * Keeps the effect flags consistent so flips and filters stack. For example, choosing sepia
	 * first sets backup to stored and runs FilterTask; a later horizontal flip sees effectApplied
	 * and runs EffectTask(sepia, flip), which re-filters the preview source, publishes it, then
	 * previews the flip. Filters chosen after a flip first take the flipped preview through
	 * EffectTask(lastEffectId, filter).
	 */
	final void onTextureSelected(int effectId) {
		effectSelected = true;
		findViewById(R.id.textureMenuLayout).setVisibility(View.GONE);
		adderText.setVisibility(View.GONE);
		switch (effectId) {
		// The original resets all flags, so the next effect starts again from storedBitmap.
		case R.drawable.effect_orignal_normal:
			if (CutConstants.storedBitmap != null) {
				eraseView.setEffectBitmap(CutConstants.storedBitmap);
			}
			hasPendingEffect = false;
			effectApplied = false;
			previousEffectId = -1;
			lastEffectId = -1;
			break;

		case R.drawable.effect_fliphorizontal_normal:
			// A colour filter is active, so it is recomputed before the flip is previewed.
			if (effectApplied) {
				startEffectTask(previousEffectId, effectId);

			} else if (hasPendingEffect) {
				CutConstants.backupBitmap = CutConstants.storedBitmap;
				startEffectTask(effectId, effectId);
			} else {
				CutConstants.backupBitmap = CutConstants.storedBitmap;
				applyEffect(effectId);
			}
			effectApplied = false;
			hasPendingEffect = true;
			lastEffectId = effectId;
			break;
		case R.drawable.effect_flipvertical_normal:
			if (effectApplied) {
				startEffectTask(previousEffectId, effectId);

			} else if (hasPendingEffect) {
				CutConstants.backupBitmap = CutConstants.storedBitmap;
				startEffectTask(effectId, effectId);
			} else {
				CutConstants.backupBitmap = CutConstants.storedBitmap;
				applyEffect(effectId);
			}
			effectApplied = false;
			hasPendingEffect = true;
			lastEffectId = effectId;
			break;
		case R.drawable.effect_blackandwhite_normal:
			// A flip is pending, so EffectTask first adopts the flipped preview as backupBitmap,
			// then applyEffect filters it.
			if (hasPendingEffect) {
				startEffectTask(lastEffectId, effectId);
			} else {
				CutConstants.backupBitmap = CutConstants.storedBitmap;
				applyEffect(effectId);
			}
			effectApplied = true;
			previousEffectId = effectId;
			break;

		case R.drawable.effect_sepia_normal:
			if (hasPendingEffect) {
				startEffectTask(lastEffectId, effectId);
			} else {
				CutConstants.backupBitmap = CutConstants.storedBitmap;
				applyEffect(effectId);
			}
			effectApplied = true;
			previousEffectId = effectId;
			break;

		case R.drawable.effect_oldphoto_normal:
			if (hasPendingEffect) {

				startEffectTask(lastEffectId, effectId);
			} else {
				CutConstants.backupBitmap = CutConstants.storedBitmap;
				applyEffect(effectId);
			}
			effectApplied = true;
			previousEffectId = effectId;
			break;

		default:
			Toast.makeText(getBaseContext(),
				R.string.msg_effect_not_avail, Toast.LENGTH_SHORT)
				.show();
		}
	}

	/**
	 * Prepares backupBitmap for the next step and then chains applyEffect(nextEffectId). For
	 * colour ids it builds a filtered copy; for flip ids it only picks the source image, since
	 * PreviewTask does the flip.
	 */
	class EffectTask extends AsyncTask<Integer, Void, Bitmap> {

		int effectId;

		int nextEffectId;

		public EffectTask(int effectId, int nextEffectId) {
			super();
			this.effectId = effectId;
			this.nextEffectId = nextEffectId;
		}

		/**
		 * The source is EffectPreviewHolder.bitmap when present (and, for flips and grayscale, not
		 * recycled), otherwise storedBitmap. On out-of-memory it returns null, and
		 * onEffectComputed then works from whatever backupBitmap holds.
		 */
		protected Bitmap computeEffect(Integer... params) {

			// With no stored bitmap nothing is computed and the current backupBitmap is returned
			// unchanged.
			if (CutConstants.storedBitmap != null) {
				switch (effectId) {
				case R.drawable.effect_fliphorizontal_normal:

					if (EffectPreviewHolder.bitmap != null
						&& !EffectPreviewHolder.bitmap.isRecycled()) {
						CutConstants.backupBitmap = EffectPreviewHolder.bitmap;
					} else {
						CutConstants.backupBitmap = CutConstants.storedBitmap;
					}
					break;
				case R.drawable.effect_flipvertical_normal:
					if (EffectPreviewHolder.bitmap != null
						&& !EffectPreviewHolder.bitmap.isRecycled()) {
						CutConstants.backupBitmap = EffectPreviewHolder.bitmap;
					} else {
						CutConstants.backupBitmap = CutConstants.storedBitmap;
					}
					break;
				case R.drawable.effect_blackandwhite_normal:
					try {
						if (EffectPreviewHolder.bitmap != null
							&& !EffectPreviewHolder.bitmap.isRecycled()) {
							CutConstants.backupBitmap = ImageFilters
								.grayscale(EffectPreviewHolder.bitmap);
						} else {
							CutConstants.backupBitmap = ImageFilters
								.grayscale(CutConstants.storedBitmap);
						}
					} catch (OutOfMemoryError e) {
						e.printStackTrace();
						return null;
					}
					break;

				case R.drawable.effect_sepia_normal:
					try {
						if (EffectPreviewHolder.bitmap != null) {
							CutConstants.backupBitmap = ImageFilters
								.sepia(EffectPreviewHolder.bitmap);
						} else {
							CutConstants.backupBitmap = ImageFilters
								.sepia(CutConstants.storedBitmap);
						}
					} catch (OutOfMemoryError e) {
						e.printStackTrace();
						return null;
					}
					break;
				case R.drawable.effect_oldphoto_normal:
					try {
						if (EffectPreviewHolder.bitmap != null) {
							CutConstants.backupBitmap = ImageFilters
								.oldPhoto(EffectPreviewHolder.bitmap);
						} else {
							CutConstants.backupBitmap = ImageFilters
								.oldPhoto(CutConstants.storedBitmap);
						}
					} catch (OutOfMemoryError e) {
						e.printStackTrace();
						return null;
					}
					break;
				default:
					break;
				}
			}

			return CutConstants.backupBitmap;
		}

		/**
		 * The result argument is not read; backupBitmap is published to EffectPreviewHolder so
		 * that applyEffect and later EffectTasks start from it.
		 */
		protected void onEffectComputed(Bitmap result) {

			if (CutConstants.backupBitmap != null
				&& !CutConstants.backupBitmap.isRecycled()) {
				EffectPreviewHolder.bitmap = CutConstants.backupBitmap;
			} else {
				EffectPreviewHolder.bitmap = CutConstants.storedBitmap;
			}

			// Dismisses the shared dialog before applyEffect, because a following FilterTask shows
			// it again.
			if (progressDialog != null) {
				progressDialog.dismiss();
				applyEffect(nextEffectId);
			}
		}

		@Override
		protected Bitmap doInBackground(Integer... params) {
			return computeEffect(params);
		}

		@Override
		protected void onPostExecute(Bitmap result) {

			onEffectComputed(result);
		}

		@Override
		protected void onPreExecute() {
			// Needs progressDialog, which onCreate creates before any effect can be chosen.
			progressDialog.show();
		}
	}

	/**
	 * Builds the dialog from a custom layout; the buttons get their listeners after show(), and
	 * the Yes listener carries the chosen effect id and the dialog.
	 */
	private void showConfirmDialog(final int effectId) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View view = getLayoutInflater().inflate(R.layout.layout_dialog, null,
			false);
		builder.setView(view);
		TextView textView = (TextView) view.findViewById(R.id.textView1);
		textView.setText(R.string.msg_confirm_apply_effect);
		Button buttonYes = (Button) view.findViewById(R.id.buttonDialogYes);
		Button buttonNo = (Button) view.findViewById(R.id.buttonDialogNo);
		buttonYes.setText(R.string.title_ok);
		buttonNo.setText(R.string.title_cancel);
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
		buttonYes.setOnClickListener(new ApplyEffectClickListener(this,
			effectId, alertDialog));
		buttonNo.setOnClickListener(new DismissDialogListener(this, alertDialog));

	}

	/**
	 * Flips set EffectPreviewHolder.bitmap from backupBitmap, or storedBitmap when backup is
	 * unusable, and let PreviewTask render it in the given direction; colour filters run
	 * FilterTask on backupBitmap.
	 */
	private void applyEffect(int effectId) {
		switch (effectId) {
		case R.drawable.effect_orignal_normal:
			if (CutConstants.storedBitmap != null) {
				eraseView.setEffectBitmap(CutConstants.storedBitmap);
			}
			break;

		case R.drawable.effect_fliphorizontal_normal:
			if (CutConstants.backupBitmap != null
				&& !CutConstants.backupBitmap.isRecycled()) {
				EffectPreviewHolder.bitmap = CutConstants.backupBitmap;
				PreviewTask previewTask = new PreviewTask(eraseView,
					EditActivity.this, Direction.LEFT);
				previewTask.execute();
			} else {
				EffectPreviewHolder.bitmap = CutConstants.storedBitmap;
				PreviewTask previewTask = new PreviewTask(eraseView,
					EditActivity.this, Direction.LEFT);
				previewTask.execute();
			}
			break;
		case R.drawable.effect_flipvertical_normal:
			if (CutConstants.backupBitmap != null
				&& !CutConstants.backupBitmap.isRecycled()) {
				EffectPreviewHolder.bitmap = CutConstants.backupBitmap;
				PreviewTask previewTask = new PreviewTask(eraseView,
					EditActivity.this, Direction.TOP);
				previewTask.execute();
			} else {
				EffectPreviewHolder.bitmap = CutConstants.storedBitmap;
				PreviewTask previewTask = new PreviewTask(eraseView,
					EditActivity.this, Direction.TOP);
				previewTask.execute();
			}
			break;
		case R.drawable.effect_blackandwhite_normal:
			new FilterTask()
				.execute(R.drawable.effect_blackandwhite_normal);
			break;

		case R.drawable.effect_sepia_normal:
			new FilterTask().execute(R.drawable.effect_sepia_normal);
			break;

		case R.drawable.effect_oldphoto_normal:
			new FilterTask().execute(R.drawable.effect_oldphoto_normal);
			break;
		default:
			Toast.makeText(getBaseContext(),
				getString(R.string.msg_effect_not_avail), Toast.LENGTH_SHORT)
				.show();
		}
	}

	/**
	 * Replaces backupBitmap with a filtered copy in the background and shows it in eraseView.
	 */
	class FilterTask extends AsyncTask<Integer, Void, Bitmap> {

		@Override
		protected Bitmap doInBackground(Integer... params) {
			return computeFilter(params);
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			onFilterComputed(result);

		}

		@Override
		protected void onPreExecute() {
			progressDialog.show();
		}

		/**
		 * A null result (id 0, no backup, or out of memory) leaves the view unchanged; the dialog
		 * is dismissed in every case.
		 */
		protected void onFilterComputed(Bitmap bitmap) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}

			if (bitmap != null) {
				eraseView.setEffectBitmap(CutConstants.backupBitmap);
			}
		}

		/**
		 * Each filter reads and overwrites backupBitmap, so filters applied in turn stack on one
		 * another.
		 */
		protected Bitmap computeFilter(Integer... params) {
			int effectId = params[0];
			if (effectId != 0) {

				if (CutConstants.backupBitmap != null) {
					switch (effectId) {
					case R.drawable.effect_sepia_normal:
						try {
							CutConstants.backupBitmap = ImageFilters
								.sepia(CutConstants.backupBitmap);
						} catch (OutOfMemoryError e) {
							e.printStackTrace();
							return null;
						}
						break;
					case 4:
						try {
							CutConstants.backupBitmap = ImageFilters
								.flip(CutConstants.backupBitmap);
						} catch (OutOfMemoryError e) {
							e.printStackTrace();
							return null;
						}
						break;
					case 5:
						try {
							CutConstants.backupBitmap = ImageFilters
								.sepia(CutConstants.backupBitmap);
						} catch (OutOfMemoryError e) {
							e.printStackTrace();
							return null;
						}
						break;
					case R.drawable.effect_blackandwhite_normal:
						try {
							CutConstants.backupBitmap = ImageFilters
								.grayscale(CutConstants.backupBitmap);
						} catch (OutOfMemoryError e) {
							e.printStackTrace();
							return null;
						}
						break;
					case R.drawable.effect_oldphoto_normal:
						try {
							CutConstants.backupBitmap = ImageFilters
								.oldPhoto(CutConstants.backupBitmap);
						} catch (OutOfMemoryError e) {
							e.printStackTrace();
							return null;
						}
						break;
					}
				}
				return CutConstants.backupBitmap;
			}
			return null;

		}

	}

	/**
	 * decodeFile returns null for a missing or undecodable file, which onLoadRequested reports as
	 * a load failure.
	 */
	public Bitmap loadBitmap(String pathName) {
		return BitmapFactory.decodeFile(pathName);
	}

	@Override
	public void onLoadRequested() {
		try {
			if (editBitmap != null) {
				eraseView.setBitmaps(editBitmap, overlayBitmap);
			} else {
				Toast.makeText(this, R.string.title_load_fail,
					Toast.LENGTH_SHORT).show();
			}
		} catch (OutOfMemoryError e) {

			if (editBitmap != null) {
				editBitmap.recycle();
				editBitmap = null;
				System.gc();
			}
			Toast.makeText(this, R.string.title_load_fail, Toast.LENGTH_SHORT)
				.show();
		}

	}

	@Override
	public void onEffectSelected(int effectId) {
		Log.v("effectId", "effect id " + effectId);

		if (effectSelected) {
			onTextureSelected(effectId);
		} else {
			if (overlayPath != null) {
				showConfirmDialog(effectId);
			} else {
				onTextureSelected(effectId);
			}
		}

	}

	/**
	 * Runs after both saves. It releases the view's drawing state, shows an ad if available,
	 * removes the intermediate overlay and crop files when an effect was used, and returns
	 * resultPath.
	 */
	public void finishEditing() {
		eraseView.clear();
		eraseView.destroyDrawingCache();

		if (AdManager.isAvailable(getApplication())) {
			AdManager.showAd();
		}
		if (effectSelected && overlayPath != null
			&& cropSavePath != null) {
			File effectFile = new File(overlayPath);
			if (effectFile.exists()) {
				effectFile.delete();
			}

			File cropSaveFile = new File(cropSavePath);
			if (cropSaveFile.exists()) {
				cropSaveFile.delete();
			}
		}

		if (!saveFailed && resultPath != null && resultPath != "") {
			// Callers can pass false for this extra to get no result data; it defaults to true.
			boolean returnResult = getIntent().getBooleanExtra("result return", true);
			if (returnResult) {
				Intent intent = new Intent();
				intent.putExtra("path", resultPath);
				setResult(RESULT_OK, intent);
			}
		}
		finish();
	}

	/**
	 * Tool buttons follow one pattern: the tapped tool gets its selected icon and the other three
	 * get normal ones, then the view modes are set. Adder mode shows the tools row and turns off
	 * zoom and effects.
	 */
	public void onAdderClick(View view) {
		findViewById(R.id.textureMenuLayout).setVisibility(View.GONE);
		toolsLayout.setVisibility(View.VISIBLE);
		Drawable icon = getResources().getDrawable(
			R.drawable.btn_adder_selected);
		adderText.setCompoundDrawablesWithIntrinsicBounds(null, icon, null,
			null);
		icon = getResources().getDrawable(R.drawable.btn_erase_normal);
		deleteText.setCompoundDrawablesWithIntrinsicBounds(null, icon, null,
			null);
		icon = getResources().getDrawable(R.drawable.btn_zoom_normal);
		zoomText.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
		icon = getResources().getDrawable(R.drawable.btn_effects_normal);
		effectText.setCompoundDrawablesWithIntrinsicBounds(null, icon, null,
			null);
		eraseView.setZoom(false);
		eraseView.setEffectMode(false);
		eraseView.setAdderMode(true);

	}

	@Override
	public void onBackPressed() {
		if (AdManager.isAvailable(getApplication())) {
			AdManager.showAd();
		}
		super.onBackPressed();

	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.imageButtonActivityStickerCloseNotification:
				infoLayout.setVisibility(View.INVISIBLE);
				break;
			case R.id.imageButtonIcDone:
				// Reuses the effect dialog but switches its message to the save text.
				if (progressDialog == null) {
					progressDialog = new ProgressDialog(EditActivity.this);
				}
				progressDialog.setCancelable(false);
				progressDialog.setTitle(getString(R.string.title_wait));
				progressDialog.setMessage(getString(R.string.masg_save_progress));
				progressDialog.show();
				Bitmap croppedBitmap = eraseView.getErasedBitmap();
				Bitmap trimmedBitmap = cropToContent(croppedBitmap);
				if (trimmedBitmap != null) {
					Log.e("alex", "croppedBitmap " + croppedBitmap.isRecycled());
					Log.e("alex", "trimmedBitmap " + trimmedBitmap.isRecycled());
					SaveTask saveFullTask = new SaveTask(croppedBitmap, savedOriginalPath);
					SaveTask saveTrimmedTask = new SaveTask(trimmedBitmap, resultPath);
					startSaveTask(saveFullTask);
					startSaveTask(saveTrimmedTask);
				} else {
					progressDialog.dismiss();
					Toast.makeText(this, R.string.msg_empty_image, Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sticker_advanced);

		eraseView = (EraseView) findViewById(R.id.sticker);
		eraseView.setLoadListener(this);
		doneButton = (ImageButton) findViewById(R.id.imageButtonIcDone);
		brushSizeBar = (SeekBar) findViewById(R.id.seekBarBrushSize);
		infoLayout = (RelativeLayout) findViewById(R.id.relativeLayoutActivityStickerInfo);
		infoText = (TextView) findViewById(R.id.textViewActivityStickerInfoSticker);
		deleteText = (TextView) findViewById(R.id.textView_delete);
		adderText = (TextView) findViewById(R.id.textView_adder);
		zoomText = (TextView) findViewById(R.id.textView_zoom);
		effectText = (TextView) findViewById(R.id.textView_effect);
		sizeIcon = (ImageView) findViewById(R.id.imageView_size);
		redoIcon = (ImageView) findViewById(R.id.imageView_redo);
		undoIcon = (ImageView) findViewById(R.id.imageView_undo);
		toolsLayout = (LinearLayout) findViewById(R.id.linearLayout_tools);
		if (isCutMode) {
			doneButton.setVisibility(View.VISIBLE);
			infoText.setText(getString(R.string.label_screen_2_cut_message));
		} else {
			infoText.setText(getString(R.string.label_screen_1_paste_message));
			doneButton.setVisibility(View.GONE);
		}

		Intent callingIntent = getIntent();

		// First form: the edit image is always the derived cropped file, not the passed path, and
		// an overlay is loaded only when an original path was also passed.
		if (callingIntent != null
			&& callingIntent.getStringExtra(EXTRA_CROPPED_IMAGE_PATH_KEY) != null) {

			String advanceCutDir = CutConstants.advanceCutDirPath
				+ File.separatorChar;

			String croppedImagePath = callingIntent
				.getStringExtra(EXTRA_CROPPED_IMAGE_PATH_KEY);
			originalPath = callingIntent.getStringExtra(EXTRA_ORIGINAL_PATH_KEY);
			trimmedPath = callingIntent.getStringExtra(EXTRA_TRIMMED_IMAGE_PATH_KEY);

			if (croppedImagePath != null) {

				String imageName = new File(croppedImagePath).getName();
				// The file name must contain a dot; everything from the last dot on is dropped.
				imageName = imageName.substring(0, imageName.lastIndexOf("."));
				imageName = imageName.replace(CutConstants.trimmedSuffix, "");

				cropSavePath = advanceCutDir + imageName
					+ CutConstants.croppedSuffix + ".png";
				savedOriginalPath = cropSavePath;
				editBitmap = loadBitmap(cropSavePath);
				if (originalPath != null) {
					overlayPath = advanceCutDir
						+ imageName + CutConstants.originalSuffix + ".png";
					overlayBitmap = loadBitmap(overlayPath);
				} else {
					adderText.setVisibility(View.GONE);
				}
			} else {
				adderText.setVisibility(View.GONE);
			}
			resultPath = trimmedPath;
		} else if (callingIntent != null
			&& callingIntent.getStringExtra("editimagepath") != null) {
			String advanceCutDir = CutConstants.advanceCutDirPath
				+ File.separatorChar;
			String croppedImagePath = callingIntent
				.getStringExtra("editimagepath");

			if (croppedImagePath != null) {

				String imageName = new File(croppedImagePath).getName();
				imageName = imageName.substring(0, imageName.lastIndexOf("."));
				imageName = imageName.replace(CutConstants.trimmedSuffix, "");

				savedOriginalPath = advanceCutDir + imageName
					+ CutConstants.croppedSuffix + ".png";
				originalPath = advanceCutDir
					+ imageName + CutConstants.originalSuffix + ".png";

				if (new File(savedOriginalPath).exists()
					&& new File(originalPath).exists()) {
					editBitmap = loadBitmap(savedOriginalPath);
					overlayBitmap = loadBitmap(originalPath);
					adderText.setVisibility(View.VISIBLE);
					overlayPath = originalPath;
					cropSavePath = savedOriginalPath;
				} else {
					editBitmap = loadBitmap(croppedImagePath);
					adderText.setVisibility(View.GONE);
				}

			}
			resultPath = croppedImagePath;

		} else {
			Toast.makeText(this, R.string.msg_no_photo_no_edit,
				Toast.LENGTH_LONG).show();
			finish();

		}

		// The brush bar starts at 50 of 100; changes go to BrushSizeListener.
		brushSizeBar.setProgress(50);
		brushSizeBar.setMax(100);
		brushSizeBar.setOnSeekBarChangeListener(new BrushSizeListener(this));

		if (AdManager.isAvailable(getApplication())) {
			AdManager.showAd();
		}

		progressDialog = new ProgressDialog(EditActivity.this);
		progressDialog.setTitle(getString(R.string.title_wait));
		progressDialog.setCancelable(false);
		progressDialog.setMessage(getString(R.string.title_apply_effect));

		// Fills the effect strip from CutConstants' icon and name arrays; taps come back to
		// onEffectSelected.
		EffectListBuilder.populateEffectList(this,
			(LinearLayout) findViewById(R.id.textureLayout), this,
			CutConstants.effectIconIds, CutConstants.effectNames);

	}

	public void onDeleteClick(View view) {
		findViewById(R.id.textureMenuLayout).setVisibility(View.GONE);
		toolsLayout.setVisibility(View.VISIBLE);
		Drawable icon = getResources().getDrawable(
			R.drawable.btn_adder_normal);
		adderText.setCompoundDrawablesWithIntrinsicBounds(null, icon, null,
			null);
		icon = getResources().getDrawable(R.drawable.btn_erase_selected);
		deleteText.setCompoundDrawablesWithIntrinsicBounds(null, icon, null,
			null);
		icon = getResources().getDrawable(R.drawable.btn_zoom_normal);
		zoomText.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
		icon = getResources().getDrawable(R.drawable.btn_effects_normal);
		effectText.setCompoundDrawablesWithIntrinsicBounds(null, icon, null,
			null);
		eraseView.setZoom(false);
		eraseView.setEffectMode(false);
		eraseView.setAdderMode(false);

	}

	/**
	 * Releases the view and recycles the edit bitmap before the activity goes away.
	 */
	@Override
	protected void onDestroy() {

		eraseView.release();
		if (editBitmap != null) {
			editBitmap.recycle();
			editBitmap = null;
			System.gc();
		}
		super.onDestroy();
	}

	/**
	 * Effect mode shows the effect menu in place of the tools row.
	 */
	public void onEffectClicked(View view) {
		findViewById(R.id.textureMenuLayout).setVisibility(View.VISIBLE);
		toolsLayout.setVisibility(View.INVISIBLE);
		Drawable icon = getResources().getDrawable(
			R.drawable.btn_adder_normal);
		adderText.setCompoundDrawablesWithIntrinsicBounds(null, icon, null,
			null);
		icon = getResources().getDrawable(R.drawable.btn_erase_normal);
		deleteText.setCompoundDrawablesWithIntrinsicBounds(null, icon, null,
			null);
		icon = getResources().getDrawable(R.drawable.btn_zoom_normal);
		zoomText.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
		icon = getResources().getDrawable(R.drawable.btn_effects_selected);
		effectText.setCompoundDrawablesWithIntrinsicBounds(null, icon, null,
			null);
		eraseView.setEffectMode(true);
		eraseView.setZoom(false);
		eraseView.setAdderMode(false);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		return super.onKeyDown(keyCode, event);

	}

	/**
	 * Redo, undo and size share a pattern: each highlights its own icon, turns zoom off, and only
	 * size shows the brush bar. Redo and undo hand the history step to eraseView.
	 */
	public void onRedoClick(View view) {
		redoIcon.setImageResource(R.drawable.btn_redo_selected);
		undoIcon.setImageResource(R.drawable.btn_undo_normal);
		sizeIcon.setImageResource(R.drawable.btn_brushsize_normal);
		brushSizeBar.setVisibility(View.INVISIBLE);
		eraseView.setZoom(false);
		eraseView.redo();

	}

	public void onSizeClick(View view) {
		redoIcon.setImageResource(R.drawable.btn_redo_normal);
		sizeIcon.setImageResource(R.drawable.btn_brushsize_selected);
		undoIcon.setImageResource(R.drawable.btn_undo_normal);
		eraseView.setZoom(false);
		brushSizeBar.setVisibility(View.VISIBLE);

	}

	public void onUndoClick(View view) {
		redoIcon.setImageResource(R.drawable.btn_redo_normal);
		undoIcon.setImageResource(R.drawable.btn_undo_selected);
		sizeIcon.setImageResource(R.drawable.btn_brushsize_normal);
		brushSizeBar.setVisibility(View.INVISIBLE);
		eraseView.setZoom(false);
		eraseView.undo();

	}

	/**
	 * Zoom mode hides both the effect menu and the tools row and turns the other modes off.
	 */
	public void onZoomClick(View view) {
		findViewById(R.id.textureMenuLayout).setVisibility(View.GONE);
		toolsLayout.setVisibility(View.INVISIBLE);
		Drawable icon = getResources().getDrawable(
			R.drawable.btn_adder_normal);
		adderText.setCompoundDrawablesWithIntrinsicBounds(null, icon, null,
			null);
		icon = getResources().getDrawable(R.drawable.btn_erase_normal);
		deleteText.setCompoundDrawablesWithIntrinsicBounds(null, icon, null,
			null);
		icon = getResources().getDrawable(R.drawable.btn_zoom_selected);
		zoomText.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
		icon = getResources().getDrawable(R.drawable.btn_effects_normal);
		effectText.setCompoundDrawablesWithIntrinsicBounds(null, icon, null,
			null);
		eraseView.setZoom(true);
		eraseView.setEffectMode(false);
		eraseView.setAdderMode(false);

	}

}
