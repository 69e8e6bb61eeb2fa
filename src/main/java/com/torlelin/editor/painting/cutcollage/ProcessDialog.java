/*
 * Shows a full-screen, non-cancelable dialog with an animated loading icon as soon as it is
 * constructed. Callers keep the instance to change its message and later call dismissProcessDialog
 * to stop the animation and close it.
 */
package com.torlelin.editor.painting.cutcollage;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlelin.editor.painting.R;

public class ProcessDialog {
	AnimationDrawable animation;
	private Activity activity;
	private Dialog dialog;
		
	public ProcessDialog(Activity activity) {
		this.activity = activity;
		showProcessDialog();
	}
	
	private void showProcessDialog() {
		dialog = new Dialog(activity,  android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);	
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = activity.getLayoutInflater();
		View view = inflater.inflate(R.layout.process_dialog, null);		
	    dialog.setContentView(view);	
		dialog.setCancelable(false);
		
	    ImageView loadingIcon = (ImageView) dialog.findViewById(R.id.imageViewProcess);
	    // The cast requires the process_dialog layout's icon to hold an AnimationDrawable. Setting
	    // the callback and visibility before start lets its frames advance on that view.
	    animation = (AnimationDrawable) loadingIcon.getDrawable();
	    animation.setCallback(loadingIcon);
	    animation.setVisible(true, true);	    
	    animation.start();
		dialog.show();
	}
	
	public void dismissProcessDialog() {
		if(animation != null)
			animation.stop();
		dialog.dismiss();
	}
	
	public void setMessage(String text) {
		TextView textView = (TextView)dialog.findViewById(R.id.textViewMsg);
		textView.setText(text);
	}
}
