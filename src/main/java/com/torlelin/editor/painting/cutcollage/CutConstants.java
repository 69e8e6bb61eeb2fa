/*
 * Holds shared static values for the cut feature: output folders under external storage, parallel
 * effect icon and name tables, file-name suffixes, and two bitmap slots that any class can read or
 * replace.
 */
package com.torlelin.editor.painting.cutcollage;

import android.graphics.Bitmap;
import android.os.Environment;

import com.torlelin.editor.painting.R;

import java.io.File;

public class CutConstants {
	public static int defaultStrokeWidth = 30;
	
	public static final String cutDirPath = Environment.getExternalStorageDirectory() + File.separator + "examplestudio" + File.separator + "PhotoCutPaste" + File.separator + "Cut";
	public static final String cutHelpDirPath = Environment.getExternalStorageDirectory() + File.separator + "examplestudio" + File.separator + "PhotoCutPaste_Help" + File.separator + "Cut";
	public static final String advanceCutDirPath =  Environment.getExternalStorageDirectory() + File.separator + "examplestudio" + File.separator + "PhotoCutPaste" + File.separator + "AdvanceCut";
	public static final String advanceCutHelpDirPath =  Environment.getExternalStorageDirectory() + File.separator + "examplestudio" + File.separator + "PhotoCutPaste_HELP" + File.separator + "AdvanceCut";
	/**
	 * effectIconIds and effectNames pair up by index, so both arrays must keep the same length and
	 * order for any code that reads them side by side.
	 */
	public static final int[] effectIconIds = { R.drawable.effect_flipvertical_normal, R.drawable.effect_fliphorizontal_normal, R.drawable.effect_blackandwhite_normal, R.drawable.effect_oldphoto_normal, R.drawable.effect_sepia_normal, R.drawable.effect_orignal_normal };
	public static String[] effectNames = { "Flip Vertical", "Flip Horizontal", "Black and White", "Old Photo", "Sepia", "Original" };
	public static Bitmap storedBitmap = null;
	public static Bitmap backupBitmap = null;
	/**
	 * Suffixes go between a base file name and its extension. DeleteImageListener strips the
	 * trimmed suffix and adds the cropped and original ones to find companion files.
	 */
	public static String croppedSuffix = "_cropped";
	public static String trimmedSuffix = "_trimmed";
	public static String originalSuffix = "_original";
}
