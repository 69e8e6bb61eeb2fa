/*
 * Dismisses the holder's popup window when a touch lands outside it and consumes that event; every
 * other touch returns false, so normal handling continues.
 */
package com.torlelin.editor.painting.ui;

import android.view.MotionEvent;
import android.view.View;

class DialogTouchListener implements View.OnTouchListener {
    final PopupBase holder;

    DialogTouchListener(PopupBase holder) {
        this.holder = holder;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            holder.window.dismiss();
            return true;
        }
        return false;
    }
}
