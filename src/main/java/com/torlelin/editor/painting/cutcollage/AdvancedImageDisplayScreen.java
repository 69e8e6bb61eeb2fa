/*
 * Activity that shows the image file named by the EXTRA_IMAGE_PATH extra, decoding the file again
 * each time the view is refreshed. Edit starts EditActivity for a result, and the image is redrawn
 * when that returns RESULT_OK. Delete and Move to gallery first ask for confirmation, then hand
 * the work to listeners built with this activity. With EXTRA_OPEN_EDITOR set, a message goes to
 * EditCallback once the activity is created.
 */
package com.torlelin.editor.painting.cutcollage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.torlelin.editor.painting.R;

import java.io.File;

/**
 * Shows a saved cut, with Edit, Delete and Move to gallery.
 */
public class AdvancedImageDisplayScreen extends Activity {
	/** Extra: the path of the image to show. */
	public static final String EXTRA_IMAGE_PATH = "imagepath";
	/** Extra: true to open the editor at once. */
	public static final String EXTRA_OPEN_EDITOR = "openeditor";
	private static final int EDIT_REQUEST = 1;

	String imagePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_advanced_image_display);
		imagePath = getIntent().getStringExtra(EXTRA_IMAGE_PATH);
		showImage();
		// The savedInstanceState check limits this to the first creation, so a recreated activity,
		// for example after rotation, does not send the message again.
		if (savedInstanceState == null && getIntent().getBooleanExtra(EXTRA_OPEN_EDITOR, false)) {
			// Posting to the main looper runs the callback after onCreate has returned, not inside
			// it.
			new Handler(Looper.getMainLooper(), new EditCallback(this)).sendEmptyMessage(0);
		}
	}

	/**
	 * decodeFile returns null for a missing or undecodable file, which leaves the view empty.
	 */
	private void showImage() {
		((ImageView) findViewById(R.id.imageview_cut)).setImageBitmap(BitmapFactory.decodeFile(imagePath));
	}

	/** Opens the editor on the image; the edited image shows on return. */
	public void onEdit(View v) {
		Intent intent = new Intent(this, EditActivity.class);
		intent.putExtra("editimagepath", imagePath);
		startActivityForResult(intent, EDIT_REQUEST);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled edit leaves the shown image as it was.
		if (requestCode == EDIT_REQUEST && resultCode == RESULT_OK) {
			showImage();
		}
	}

	public void onDelete(View v) {
		new AlertDialog.Builder(this).setMessage(R.string.msg_confirm_delete)
				.setPositiveButton(R.string.yes, new DeleteImageListener(this))
				.setNegativeButton(R.string.no, null).show();
	}

	public void onMoveToGallery(View v) {
		new AlertDialog.Builder(this).setMessage(R.string.msg_confirm_move)
				.setPositiveButton(R.string.yes, new MoveToGalleryListener(this))
				.setNegativeButton(R.string.no, null).show();
	}

	/** The public Pictures folder, made when missing. */
	File getGalleryDir() {
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}
}
