/*
 * Shows a translucent dialog with a frame animation as soon as it is constructed. The dialog has
 * no title and can't be cancelled by the user. dismiss stops the animation and closes the dialog.
 * The image in the process_dialog layout must hold an AnimationDrawable, or the cast in show
 * throws ClassCastException.
 */
package com.torlelin.editor.painting.bitfilter.util;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.torlelin.editor.painting.R;

public class ProgressDialogHelper {

    private Dialog dialog;
    private Activity activity;
    AnimationDrawable animation;

    public ProgressDialogHelper(Activity context) {
        this.activity = context;
        // Showing from the constructor means instances must be created on the UI thread, as both
        // tasks do in onPreExecute.
        show();
    }

    private void show() {
        dialog = new Dialog(activity,android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.process_dialog, null);
        dialog.setContentView(view);
        dialog.setCancelable(false);


        ImageView progressAnimation = (ImageView) dialog.findViewById(R.id.imageViewProcess);
        animation = (AnimationDrawable) progressAnimation.getDrawable();
        // setVisible(true, true) restarts the animation from its first frame before start.
        animation.setCallback(progressAnimation);
        animation.setVisible(true, true);
    	animation.start();

        dialog.show();
    }

    public void dismiss() {

        if(animation!=null) animation.stop();
        dialog.dismiss();
    }

}
