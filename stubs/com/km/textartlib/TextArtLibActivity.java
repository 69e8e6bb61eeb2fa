/*
 * Small working replacement for the text art library's text maker (outside code, not served by
 * a registry): a text field and a Done button.
 */
package com.km.textartlib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Done renders the typed text, white with a dark outline, into a transparent PNG in the cache
 * folder and returns RESULT_OK with "textimgurl" = its path. An empty field shows a message and
 * returns nothing.
 */
public class TextArtLibActivity extends Activity {
	private EditText textField;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		textField = new EditText(this);
		textField.setHint("Type your text");
		root.addView(textField);
		Button done = new Button(this);
		done.setText("Done");
		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onDone();
			}
		});
		root.addView(done);
		setContentView(root);
	}

	private void onDone() {
		String text = textField.getText().toString().trim();
		if (text.length() == 0) {
			Toast.makeText(this, "Type some text first", Toast.LENGTH_SHORT).show();
			return;
		}
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(36 * getResources().getDisplayMetrics().density);
		paint.setStrokeWidth(paint.getTextSize() / 12);
		// The picture fits the letters closely, with room for the outline all round.
		Rect bounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), bounds);
		int pad = (int) Math.ceil(paint.getStrokeWidth());
		Bitmap bitmap = Bitmap.createBitmap(bounds.width() + 2 * pad, bounds.height() + 2 * pad,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.DKGRAY);
		canvas.drawText(text, pad - bounds.left, pad - bounds.top, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.WHITE);
		canvas.drawText(text, pad - bounds.left, pad - bounds.top, paint);
		File file = new File(getCacheDir(), "text" + System.currentTimeMillis() + ".png");
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			Toast.makeText(this, "The text could not be saved", Toast.LENGTH_SHORT).show();
			return;
		}
		setResult(RESULT_OK, new Intent().putExtra("textimgurl", file.getAbsolutePath()));
		finish();
	}
}
