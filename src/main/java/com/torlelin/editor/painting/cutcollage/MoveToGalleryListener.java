/*
 * Moves the displayed image into the gallery folder by renaming it, asks the media scanner to
 * index the new file, and closes the screen whether or not the move worked.
 */
package com.torlelin.editor.painting.cutcollage;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.torlelin.editor.painting.R;

import java.io.File;

class MoveToGalleryListener implements DialogInterface.OnClickListener {
	final AdvancedImageDisplayScreen screen;

	MoveToGalleryListener(AdvancedImageDisplayScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		File oldFile = new File(screen.imagePath);
		File newFile = new File(screen.getGalleryDir(), oldFile.getName());
		// renameTo returns false instead of throwing, for example when the target is on another
		// volume; then no scan or toast happens.
		boolean success = oldFile.renameTo(newFile);
		if (success) {
			Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			Uri imgUri = Uri.fromFile(newFile);
			scanIntent.setData(imgUri);
			screen.sendBroadcast(scanIntent);
			Toast.makeText(screen, R.string.title_adv_edit_move_to_gallery, Toast.LENGTH_SHORT).show();
		}

		screen.finish();
	}
}
