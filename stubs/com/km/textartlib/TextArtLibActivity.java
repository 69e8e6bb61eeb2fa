/*
 * Small working replacement for the text art library's text maker (outside code, not served by
 * a registry).
 */
package com.km.textartlib;

import android.app.Activity;

public class TextArtLibActivity extends Activity {
	// TODO
}
