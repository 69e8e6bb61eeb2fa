/*
 * Small working replacement for the sticker library's picker (outside code, not served by a
 * registry): a grid of the sticker images shipped in assets/stickers.
 */
package com.km.gallerywithstickerlibrary.sticker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * A tap copies that sticker into the cache folder and returns RESULT_OK with
 * "StickerpathList", a list holding the copy's path. Back returns RESULT_CANCELED.
 */
public class StickerCategoryActivity extends Activity {
	private static final String FOLDER = "stickers";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String[] names = new String[0];
		try {
			names = getAssets().list(FOLDER);
		} catch (IOException e) {
			e.printStackTrace();
		}
		final int size = getResources().getDisplayMetrics().widthPixels / 3;
		GridView grid = new GridView(this);
		grid.setNumColumns(3);
		grid.setAdapter(new ArrayAdapter<String>(this, 0, names) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView view = new ImageView(getContext());
				view.setLayoutParams(new GridView.LayoutParams(size, size));
				try {
					InputStream in = getAssets().open(FOLDER + "/" + getItem(position));
					view.setImageBitmap(BitmapFactory.decodeStream(in));
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				return view;
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				pick((String) parent.getItemAtPosition(position));
			}
		});
		setContentView(grid);
	}

	private void pick(String name) {
		File file = new File(getCacheDir(), name);
		try {
			InputStream in = getAssets().open(FOLDER + "/" + name);
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			out.close();
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		ArrayList<String> paths = new ArrayList<String>();
		paths.add(file.getAbsolutePath());
		setResult(RESULT_OK, new Intent().putStringArrayListExtra("StickerpathList", paths));
		finish();
	}
}
