/*
 * Filters a single photo. onCreate decodes the image named by the "path" extra to roughly screen
 * size, fits it, shows it in a FilterView and builds one tappable row per effect. A tap runs
 * ApplyEffectTask, which filters a copy of originalBitmap on a background thread behind the
 * progress dialog and puts the result into the view. Saving renders the view rather than the
 * bitmap. An ad is shown, when one is ready, on create and on back.
 */
package com.torlelin.editor.painting.filter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.caldadex.adclient.AdManager;
import com.km.util.BitmapScaler;
import com.torlelin.editor.painting.R;
import com.torlelin.editor.painting.bitfilter.util.BitmapLoader;
import com.torlelin.editor.painting.bitfilter.util.SaveImageTask;

public class FilterActivity extends Activity {
	private LinearLayout categoryContainer;

	private int targetWidth;

	private int targetHeight;

	private FilterView filterView;

	/**
	 * Holds the name of the last tapped effect. CategoryClickListener writes it, and onClickSave
	 * passes it to SaveImageTask.
	 */
	String category;

	/**
	 * Created in onCreate. Each ApplyEffectTask shows it in onPreExecute and dismisses it in
	 * showResult, so both need it to exist before any row can be tapped.
	 */
	ProgressDialog progressDialog = null;

	/**
	 * The unfiltered, screen-fitted image. It is never changed by filtering, so every effect
	 * starts over from it.
	 */
	public Bitmap originalBitmap;

	/**
	 * Inflates one row per entry of effectNames, taking each icon from effectIcons at the same
	 * index, so effectIcons must be at least as long as effectNames.
	 */
	private void populateCategories() {
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		for (int i = 0; i < FilterEffects.effectNames.length; i++) {
			RelativeLayout layoutItem = (RelativeLayout) inflater.inflate(R.layout.layout_item_filter, null);
			// The row id is what the click listener reads back as the effect index.
			layoutItem.setId(i);
			layoutItem.setOnClickListener(new CategoryClickListener(this));
			TextView textView = (TextView) layoutItem.findViewById(R.id.textView_cat_name);
			textView.setText(FilterEffects.effectNames[i]);
			ImageView imageView = (ImageView) layoutItem.findViewById(R.id.imageViewCategoryIcon);
			imageView.setImageResource(FilterEffects.effectIcons[i]);
			categoryContainer.addView(layoutItem);
		}
	}

	/**
	 * Works out the target size from the current orientation rather than from how the metrics are
	 * reported. For example, metrics of 1080x1920 give a target of 1080x1920 in portrait and
	 * 1920x1080 in landscape.
	 */
	private void computeScreenSize(Resources resources) {
		DisplayMetrics metrics = resources.getDisplayMetrics();
		if (resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			targetWidth = Math.max(metrics.widthPixels, metrics.heightPixels);
		} else {
			targetWidth = Math.min(metrics.widthPixels, metrics.heightPixels);
		}

		if (resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			targetHeight = Math.min(metrics.widthPixels, metrics.heightPixels);
		} else {
			targetHeight = Math.max(metrics.widthPixels, metrics.heightPixels);
		}
	}

	@Override
	public void onBackPressed() {
		// A ready ad is shown, but the back press still goes on to its default handling.
		if (AdManager.isAdReady(getApplication())) {
			AdManager.showAd();
		}
		super.onBackPressed();
	}

	public void onClickSave(View v) {
		// Saves the rendered view, not originalBitmap. category is the last clicked effect name,
		// or null if no effect was picked.
		new SaveImageTask(this, filterView.getFinalBitmap(), category).execute();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_filter);

		// This has to run before decoding, because targetWidth and targetHeight are zero until it
		// does.
		computeScreenSize(getResources());
		categoryContainer = (LinearLayout) findViewById(R.id.containerEffects);
		filterView = (FilterView) findViewById(R.id.filter1);
		Intent intent = this.getIntent();
		if (intent != null) {
			imagePath = intent.getStringExtra("path");
			if (imagePath != null) {
				originalBitmap = BitmapLoader.decodeSampledBitmap(this, targetWidth, targetHeight, true, null, imagePath);
			} else {
				Toast.makeText(this, R.string.msg_format_error, Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(this, R.string.msg_format_error, Toast.LENGTH_LONG).show();
		}
		// originalBitmap stays null when there is no path extra, and then the view gets no image.
		if (originalBitmap != null) {
			// Fits the decoded image into the screen-sized target, so it can be drawn centred
			// without running past the view.
			originalBitmap = BitmapScaler.scale(originalBitmap, targetWidth, targetHeight, BitmapScaler.ScaleMode.FIT);
			filterView.setBitmap(originalBitmap);
		}
		// The rows are built even when no image loaded. In that case a tap still runs the task,
		// which returns null and leaves the view unchanged.
		populateCategories();
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle(getString(R.string.title_wait));
		progressDialog.setMessage(getString(R.string.title_apply_effect));

		if (AdManager.isAdReady(getApplication())) {
			AdManager.showAd();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Takes the effect index as its only parameter. doInBackground does the filtering off the UI
	 * thread, and onPostExecute passes the result back on the UI thread.
	 */
	class ApplyEffectTask extends AsyncTask<Integer, Integer, Bitmap> {
		protected Bitmap applyFilter(Integer... params) {
			Integer effectIndex = params[0];
			// Every effect starts from a copy of the unfiltered bitmap, so effects replace each
			// other rather than stack. Without a bitmap, or if the copy returns null, the view keeps
			// its current image.
			Bitmap bitmapResult = originalBitmap == null ? null : originalBitmap.copy(originalBitmap.getConfig(), true);
			if (bitmapResult != null) {
				try {
					// The effect is chosen by index in its own call before it is applied, so these
					// two calls must stay in this order.
					FilterEffects.setEffect(effectIndex);
					bitmapResult = FilterEffects.applyEffect(bitmapResult);
				} catch (OutOfMemoryError e) {
					bitmapResult = null;
					e.printStackTrace();
				}
			}
			return bitmapResult;
		}

		protected void showResult(Bitmap result) {
			if (progressDialog != null)
				progressDialog.dismiss();
			if (result != null) {
				// Paired with startTime from onPreExecute to time the run. It is only recorded
				// when the effect succeeds.
				endTime = System.currentTimeMillis();
				filterView.setBitmap(result);
				filterView.invalidate();
			}
		}

		@Override
		protected Bitmap doInBackground(Integer... params) {
			return applyFilter(params);
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			showResult(result);
		}

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before doInBackground, so the dialog is up before filtering
			// starts.
			progressDialog.show();
			startTime = System.currentTimeMillis();
		}
	}

	/**
	 * The "path" extra from the starting intent, or null if there was none.
	 */
	String imagePath;

	long startTime, endTime;
}
