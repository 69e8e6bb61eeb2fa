/*
 * Small working replacement for the gallery library's picker (outside code, not served by a
 * registry): a grid of the image files in the device's public Pictures and DCIM folders.
 */
package com.km.gallerywithstickerlibrary.gallery;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Shows EXTRA_TITLE over the EXTRA_BACKGROUND drawable. A tap returns RESULT_OK with extra
 * "path"; Back returns RESULT_CANCELED.
 */
public class GalleryTabActivity extends Activity {
	private final List<File> images = new ArrayList<File>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
		findImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
		Collections.sort(images, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				return Long.compare(b.lastModified(), a.lastModified());
			}
		});

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		int background = getIntent().getIntExtra(GalleryConstants.EXTRA_BACKGROUND, 0);
		if (background != 0) {
			root.setBackgroundResource(background);
		}
		int pad = (int) (8 * getResources().getDisplayMetrics().density);
		TextView title = new TextView(this);
		title.setText(getIntent().getStringExtra(GalleryConstants.EXTRA_TITLE));
		title.setTextSize(20);
		title.setPadding(pad, pad, pad, pad);
		root.addView(title);
		if (images.isEmpty()) {
			TextView empty = new TextView(this);
			empty.setText("There are no pictures to pick.");
			empty.setGravity(Gravity.CENTER);
			root.addView(empty, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		} else {
			GridView grid = new GridView(this);
			grid.setNumColumns(3);
			grid.setVerticalSpacing(pad);
			grid.setHorizontalSpacing(pad);
			grid.setPadding(pad, pad, pad, pad);
			grid.setAdapter(new ThumbnailAdapter());
			grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					setResult(RESULT_OK, new Intent().putExtra("path", images.get(position).getAbsolutePath()));
					finish();
				}
			});
			root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		}
		setContentView(root);
	}

	private void findImages(File dir) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			String name = file.getName().toLowerCase();
			if (file.isDirectory()) {
				findImages(file);
			} else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
					|| name.endsWith(".webp") || name.endsWith(".bmp") || name.endsWith(".gif")) {
				images.add(file);
			}
		}
	}

	/**
	 * Square cells, each showing its picture decoded at about the cell's size.
	 */
	private class ThumbnailAdapter extends ArrayAdapter<File> {
		ThumbnailAdapter() {
			super(GalleryTabActivity.this, 0, images);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView view = (ImageView) convertView;
			if (view == null) {
				view = new ImageView(getContext());
				view.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}
			int size = getResources().getDisplayMetrics().widthPixels / 3;
			view.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
			String path = getItem(position).getAbsolutePath();
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			options.inJustDecodeBounds = false;
			options.inSampleSize = 1;
			while (options.outWidth / (options.inSampleSize * 2) >= size
					&& options.outHeight / (options.inSampleSize * 2) >= size) {
				options.inSampleSize *= 2;
			}
			view.setImageBitmap(BitmapFactory.decodeFile(path, options));
			return view;
		}
	}
}
