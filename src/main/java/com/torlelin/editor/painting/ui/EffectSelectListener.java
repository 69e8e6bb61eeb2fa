/*
 * Turns a popup pick into an effect: it looks up the item at the chosen position, stores that
 * item's id in Player.effectType and starts the effect task.
 */
package com.torlelin.editor.painting.ui;

class EffectSelectListener implements ActionPopup.OnEffectSelectedListener {
    final Player player;

    EffectSelectListener(Player player) {
        this.player = player;
    }

    @Override
    public void onEffectSelected(final ActionPopup popup, int position, int actionId) {
        Player.effectType = player.effectPicker.getActionItem(position).getId();
        player.applyEffect();
    }
}
