/*
 * Turns any handler message into a call to the display screen's onEdit with a null view, then
 * reports the message as handled.
 */
package com.torlelin.editor.painting.cutcollage;

import android.os.Handler;
import android.os.Message;

class EditCallback implements Handler.Callback {
	final AdvancedImageDisplayScreen screen;

	EditCallback(AdvancedImageDisplayScreen screen) {
		this.screen = screen;
	}

	@Override
	public boolean handleMessage(Message msg) {
		screen.onEdit(null);
		return true;
	}
}
