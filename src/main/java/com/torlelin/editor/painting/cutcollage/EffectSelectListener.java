package com.torlelin.editor.painting.cutcollage;

/**
 * Receives the icon resource id of the effect picked in the effect list.
 */
public interface EffectSelectListener {
	void onEffectSelected(int effectId);
}
