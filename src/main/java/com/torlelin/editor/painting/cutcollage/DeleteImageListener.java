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
		// The file name must contain a dot, or substring throws.
		String fileWithoutExtn = image.getName().substring(0, image.getName().lastIndexOf("."));
		// Example: photo_trimmed.png becomes photo, so photo_cropped.png and photo_original.png
		// are removed as well.
		fileWithoutExtn = fileWithoutExtn.replace(CutConstants.trimmedSuffix, "");
		File savedFile = new File(image.getParent() + File.separatorChar + fileWithoutExtn + CutConstants.croppedSuffix + ".png");
		File originalFile = new File(image.getParent() + File.separatorChar +
				fileWithoutExtn +	CutConstants.originalSuffix + ".png");

		if (savedFile.exists()) {
			savedFile.delete();
		}

		if (originalFile.exists()) {
			originalFile.delete();
		}

		// The toast reflects only the main file's deletion. The screen closes either way.
		if (success) {
			Toast.makeText(screen, R.string.title_prev_photo_delete, Toast.LENGTH_SHORT).show();
		}

		screen.finish();
	}
}
