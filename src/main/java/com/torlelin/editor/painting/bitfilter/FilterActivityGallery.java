/*
 * Shows a gallery image and applies photo filters to it. onCreate decodes the image named by the
 * output_image_path extra into the shared GalleryState bitmap, scaled to fit the display, and then
 * wires up the views and the filter list. Choosing a filter icon, shuffling, or a change reported
 * by the view all end in onFilterSelected, which hands the shared bitmap to the FilterView along
 * with a numeric filter. The finished bitmap comes back through onFilterApplied, and Save passes
 * the view's result to a background save task. onDestroy recycles the shared bitmap.
 */
package com.torlelin.editor.painting.bitfilter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.caldadex.adclient.AdManager;
import com.km.util.BitmapScaler;
import com.torlelin.editor.painting.R;
import com.torlelin.editor.painting.bitfilter.util.BitmapLoader;
import com.torlelin.editor.painting.bitfilter.util.FilterChangeListener;
import com.torlelin.editor.painting.bitfilter.util.FilterTask;
import com.torlelin.editor.painting.bitfilter.util.FilterView;
import com.torlelin.editor.painting.bitfilter.util.GalleryState;
import com.torlelin.editor.painting.bitfilter.util.SaveImageTask;

import java.util.Random;

public class FilterActivityGallery extends Activity implements
		View.OnClickListener, FilterSelectListener, FilterTask.FilterCallback,
		FilterChangeListener {
	
	/**
	 * Shows the current bitmap and runs the chosen filter.
	 */
	private FilterView filterView;
	/**
	 * mainTab and editTab take turns being visible; onBackPressed uses that to decide between
	 * closing the editor tab and leaving.
	 */
	private LinearLayout mainTab;
	private LinearLayout editTab;
	private LinearLayout saveLayout;
	private LinearLayout backLayout;
	private String imagePath;
	private DisplayMetrics displayMetrics;

	// Load UI elements programmatically
	private void initViews() {
		filterView = (FilterView) findViewById(R.id.filterView);
		mainTab = (LinearLayout) findViewById(R.id.main_tab);
		editTab = (LinearLayout) findViewById(R.id.edit_tab);
		saveLayout = (LinearLayout) findViewById(R.id.layout_save);
		backLayout = (LinearLayout) findViewById(R.id.layout_back);
		saveLayout.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		filterView.setListener(this);

		// The list is built from the same icon array that applyRandomFilter indexes, so each icon
		// shown can also be picked at random.
		FilterListBuilder.populate(this,
				(LinearLayout) findViewById(R.id.textureLayout), this,
				GalleryState.filterIcons, GalleryState.filterNames);

		if (AdManager.isAdEnabled(getApplication())) {
			AdManager.showAd();
		}
	}

	// Apply a randomly chosen filter
	private void applyRandomFilter() {
		Random r = new Random();
		// Any icon may be chosen, the last one included.
		int index = r.nextInt(GalleryState.filterIcons.length);
		// The icon's drawable id doubles as the filter selector in onFilterSelected.
		onFilterSelected(GalleryState.filterIcons[index]);

	}

	/**
	 * Clears this activity as the view's listener before swapping in a mutable ARGB_8888 copy of
	 * the shared bitmap, then picks a random filter.
	 */
	@Override
	public void onChange() {
		// Pre-loading FilterView component
		filterView.setListener(null);
		filterView.setBitmap(GalleryState.currentBitmap.copy(
				Bitmap.Config.ARGB_8888, true), true);
		applyRandomFilter();
	}

	// Button select methods
	@Override
	public void onFilterSelected(final int iconId) {
		// Every case except the original first puts the unfiltered shared bitmap back into the
		// view, so filters never stack; the original case stops there, and an unknown id only
		// shows a short message.
		switch (iconId) {
		case R.drawable.effect_oldphoto_normal:
			filterView.setBitmap(GalleryState.currentBitmap, false);
			filterView.setFilter(2);
			break;
		case R.drawable.effect_orignal_normal:
			filterView.setBitmap(GalleryState.currentBitmap, false);
			break;
		case R.drawable.gallery_filter1:
			filterView.setBitmap(GalleryState.currentBitmap, false);
			filterView.setFilter(8);
			break;
		case R.drawable.gallery_filter2:
			filterView.setBitmap(GalleryState.currentBitmap, false);
			filterView.setFilter(9);
			break;
		case R.drawable.gallery_filter3:
			filterView.setBitmap(GalleryState.currentBitmap, false);
			filterView.setFilter(10);
			break;
		case R.drawable.gallery_filter4:
			filterView.setBitmap(GalleryState.currentBitmap, false);
			filterView.setFilter(11);
			break;
		case R.drawable.gallery_filter5:
			filterView.setBitmap(GalleryState.currentBitmap, false);
			filterView.setFilter(12);
			break;
		case R.drawable.gallery_filter6:
			filterView.setBitmap(GalleryState.currentBitmap, false);
			filterView.setFilter(13);
			break;
		case R.drawable.gallery_filter7:
			filterView.setBitmap(GalleryState.currentBitmap, false);
			filterView.setFilter(14);
			break;
		case R.drawable.gallery_filter8:
			filterView.setBitmap(GalleryState.currentBitmap, false);
			filterView.setFilter(15);
			break;
		case R.drawable.gallery_filter9:
			filterView.setBitmap(GalleryState.currentBitmap, false);
			filterView.setFilter(16);
			break;
		case R.drawable.gallery_filter10:
			filterView.setBitmap(GalleryState.currentBitmap, false);
			filterView.setFilter(17);
			break;
		case R.drawable.gallery_filter11:
			filterView.setBitmap(GalleryState.currentBitmap, false);
			filterView.setFilter(18);
			break;
		case R.drawable.gallery_filter12:
			filterView.setBitmap(GalleryState.currentBitmap, false);
			filterView.setFilter(19);
			break;
		case R.drawable.gallery_filter13:
			filterView.setBitmap(GalleryState.currentBitmap, false);
			filterView.setFilter(20);
			break;
		case R.drawable.effect_earlybird:
			filterView.setBitmap(GalleryState.currentBitmap, false);
			filterView.setFilter(7);
			break;
		case R.drawable.effect_blackandwhite_normal:
			filterView.setBitmap(GalleryState.currentBitmap, false);
			filterView.setFilter(1);
			break;
		case R.drawable.effect_sepia_normal:
			filterView.setBitmap(GalleryState.currentBitmap, false);
			filterView.setFilter(3);
			break;
		case R.drawable.effect_lomofi:
			filterView.setBitmap(GalleryState.currentBitmap, false);
			filterView.setFilter(6);
			break;
		case R.drawable.effect_amaro:
			filterView.setBitmap(GalleryState.currentBitmap, false);
			filterView.setFilter(5);
			break;
		default:
			Toast.makeText(getBaseContext(), R.string.msg_effect_not_avail,
					Toast.LENGTH_SHORT).show();
			break;
		}

	}

	@Override
	public void onFilterApplied(Bitmap bitmap) {
		filterView.setBitmap(bitmap, true);

	}

	@Override
	public void onBackPressed() {
		// With the edit tab open, Back returns to the main tab and stays in the activity; only
		// from the main tab does it leave.
		if (mainTab.getVisibility() != View.VISIBLE) {
			editTab.setVisibility(View.GONE);
			mainTab.setVisibility(View.VISIBLE);
		} else {
			if (AdManager.isAdEnabled(getApplication())) {
				AdManager.showAd();
			}
			super.onBackPressed();
		}
	}

	// UI control methods
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_save:

			// The view's current result is what gets saved.
			Bitmap bitmap = filterView.getResultBitmap();

			new SaveImageTask(this, bitmap).execute();
			break;
		case R.id.layout_shuffle:
			applyRandomFilter();
			break;
		case R.id.layout_filter:
			mainTab.setVisibility(View.GONE);
			editTab.setVisibility(View.VISIBLE);
			findViewById(R.id.textureMenuLayout).setVisibility(View.VISIBLE);
			break;
		case R.id.layout_back:
			if (AdManager.isAdEnabled(getApplication())) {
				AdManager.showAd();
			}
			// Leaving through the back layout finishes the activity directly, skipping the tab
			// check in onBackPressed.
			finish();
			break;
		}

	}

	// Activity methods
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_filter_gallery);
		displayMetrics = getResources().getDisplayMetrics();
		Intent intent = getIntent();
		if (intent != null) {
			imagePath = intent.getStringExtra("output_image_path");
			// With no path the shared bitmap keeps whatever value it already had.
			if (!TextUtils.isEmpty(imagePath)) {
				GalleryState.currentBitmap = BitmapLoader.decodeSampledBitmap(
						this, displayMetrics.widthPixels,
						displayMetrics.heightPixels, true, null, imagePath);
				// The decoded bitmap is sampled to the display size and then scaled to fit inside
				// it.
				GalleryState.currentBitmap = BitmapScaler.scale(
						GalleryState.currentBitmap, displayMetrics.widthPixels,
						displayMetrics.heightPixels, BitmapScaler.ScaleMode.FIT);
			}
		}
		initViews();
	}

	public void onFilterBack(View v) {
		onBackPressed();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// The shared bitmap is recycled and cleared, so any other code still holding it cannot
		// draw it afterwards.
		if (GalleryState.currentBitmap != null) {
			GalleryState.currentBitmap.recycle();
			GalleryState.currentBitmap = null;
			System.gc();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
