/*
 * Lets the user pick one of six frames. Each onFrameN handler passes its fixed index, 0 to 5, to
 * applyFrame. applyFrame shows a modal wait dialog, stores the index in the static selectedFrame
 * and hands the activity, the dialog and the index to a PlayerLauncher running on a new thread.
 * The "isPIPStyle" extra is read into isPipStyle on create. A ready ad is shown on create and on
 * back.
 */
package com.torlelin.editor.painting.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.caldadex.adclient.AdManager;
import com.torlelin.editor.painting.R;

public class FrameSelector extends Activity {
	public static boolean isProcessing = false;
	
	/**
	 * Stays -1 until a frame is picked. Because it is static, the last choice outlives this
	 * activity instance.
	 */
	public static int selectedFrame = -1;
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onBackPressed() {
		if(AdManager.isAdReady(getApplication())){
			AdManager.showAd();
		}		
		super.onBackPressed();
	}
	
	public void applyFrame(int frameIndex) {
		// An indeterminate, non-cancelable dialog. It is passed to PlayerLauncher, which runs off
		// the UI thread.
		ProgressDialog progressDialog = ProgressDialog.show(FrameSelector.this, "",
				getString(R.string.title_wait), true);
		progressDialog.show();		
		selectedFrame = frameIndex;		
		Thread thread = new Thread(new PlayerLauncher(this,progressDialog,frameIndex));
		thread.start();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Defaults to false when the starting intent has no "isPIPStyle" extra.
		isPipStyle=getIntent().getBooleanExtra("isPIPStyle", false);
		setContentView(R.layout.frameselector);
		if(AdManager.isAdReady(getApplication())){
			AdManager.showAd();
		}
	}
	
	public void onFrame0(View v) {
		applyFrame(0);
	}
	public void onFrame1(View v) {
		applyFrame(1);
	}
	public void onFrame2(View v) {
		applyFrame(2);
	}
	public void onFrame3(View v) {
		applyFrame(3);
	}
	public void onFrame4(View v) {
		applyFrame(4);
	}
	public void onFrame5(View v) {
		applyFrame(5);
	}

	/**
	 * Set once in onCreate from the intent extra.
	 */
	boolean isPipStyle;
}
