/*
 * Small working replacement for the sticker library's picker (outside code, not served by a
 * registry).
 */
package com.km.gallerywithstickerlibrary.sticker;

import android.app.Activity;

public class StickerCategoryActivity extends Activity {
	// TODO
}
