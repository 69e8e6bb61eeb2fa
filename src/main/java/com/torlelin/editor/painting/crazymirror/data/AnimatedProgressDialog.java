/*
 * Wraps a full-screen, non-cancelable dialog with a frame animation and a message line. Building
 * it shows it at once, and dismiss stops the animation and closes it.
 */
package com.torlelin.editor.painting.crazymirror.data;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlelin.editor.painting.R;

public class AnimatedProgressDialog {
	private Activity activity;
	private Dialog dialog;

	public AnimatedProgressDialog(Activity activity) {
		this.activity = activity;
		showDialog();
	}

	AnimationDrawable frameAnimation;

	private void showDialog() {
		// Translucent full-screen theme, so the activity stays visible behind the spinner.
		dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		LayoutInflater inflater = activity.getLayoutInflater();
		View view = inflater.inflate(R.layout.c_process_dialog, null);
		dialog.setContentView(view);
		// The user cannot cancel it, so dismiss is the only way it closes.
		dialog.setCancelable(false);

		ImageView ivProcess = (ImageView) dialog
				.findViewById(R.id.imageViewProcess);
		// The cast requires the layout's imageViewProcess drawable to be an AnimationDrawable.
		frameAnimation = (AnimationDrawable) ivProcess
				.getDrawable();
		// Links the animation to the ImageView so each frame change redraws it.
		frameAnimation.setCallback(ivProcess);
		frameAnimation.setVisible(true, true);
		frameAnimation.start();

		dialog.show();
	}

	public void dismiss() {
		if (frameAnimation != null) {
			frameAnimation.stop();
		}
		dialog.dismiss();
	}

	/**
	 * Works only after construction, since the dialog and its layout exist from then on.
	 */
	public void setMessage(String msg) {
		TextView textViewMsg = (TextView) dialog.findViewById(R.id.textViewMsg);
		textViewMsg.setText(msg);
	}
}
