/*
 * Handles the Yes button of the removal dialog: it removes the tapped sticker from the player's
 * sticker view and then closes the dialog.
 */
package com.torlelin.editor.painting.ui;

import android.app.AlertDialog;
import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final Player player;
    /**
     * The object passed to onItemTapped, handed over unchanged by showConfirmDialog.
     */
    final Object target;
    final AlertDialog dialog;

    ConfirmClickListener(Player player, Object target, AlertDialog dialog) {
        this.player = player;
        this.target = target;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        player.stickerView.removeSticker(target);
        dialog.dismiss();
    }
}
