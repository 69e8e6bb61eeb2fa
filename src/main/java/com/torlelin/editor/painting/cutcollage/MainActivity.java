package com.torlelin.editor.painting.cutcollage;

import android.app.Activity;
import android.os.Bundle;

/**
 * Home of the cut-and-paste part.
 */
public class MainActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.torlelin.editor.painting.R.layout.activity_cut_home);
	}
}
