/*
 * Deletes the displayed image and its cropped and original companion PNGs, then closes the screen.
 * The toast appears only if the main file was removed.
 */
package com.torlelin.editor.painting.cutcollage;

import android.content.DialogInterface;
import android.widget.Toast;

import com.torlelin.editor.painting.R;

import java.io.File;

class DeleteImageListener implements DialogInterface.OnClickListener {
	final AdvancedImageDisplayScreen screen;

	DeleteImageListener(AdvancedImageDisplayScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		File image = new File(screen.imagePath);
		boolean success = image.delete();
		// For example, photo_trimmed.png gives base name photo, so photo_cropped.png and
		// photo_original.png in the same folder are removed too. A name with no dot makes
		// lastIndexOf return -1 and substring throw.
		String baseName = image.getName().substring(0, image.getName().lastIndexOf("."));
		baseName = baseName.replace(CutConstants.trimmedSuffix, "");
		File croppedFile = new File(image.getParent() + File.separatorChar + baseName + CutConstants.croppedSuffix + ".png");
		File originalFile = new File(image.getParent() + File.separatorChar +
				baseName +	CutConstants.originalSuffix + ".png");

		if (croppedFile.exists()) {
			croppedFile.delete();
		}

		if (originalFile.exists()) {
			originalFile.delete();
		}

		if (success) {
			Toast.makeText(screen, R.string.title_prev_photo_delete, Toast.LENGTH_SHORT).show();
		}

		screen.finish();
	}
}
