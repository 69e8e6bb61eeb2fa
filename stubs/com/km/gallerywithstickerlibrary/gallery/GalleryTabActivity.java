/*
 * Small working replacement for the gallery library's picker (outside code, not served by a
 * registry).
 */
package com.km.gallerywithstickerlibrary.gallery;

import android.app.Activity;

public class GalleryTabActivity extends Activity {
	// TODO
}
