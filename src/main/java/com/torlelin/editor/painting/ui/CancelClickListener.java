/*
 * Closes the removal confirmation dialog when its No button is clicked, leaving every sticker in
 * place.
 */
package com.torlelin.editor.painting.ui;

import android.app.AlertDialog;
import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final Player player;
    final AlertDialog dialog;

    CancelClickListener(Player player, AlertDialog dialog) {
        this.player = player;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
