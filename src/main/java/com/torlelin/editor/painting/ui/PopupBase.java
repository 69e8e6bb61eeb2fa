package com.torlelin.editor.painting.ui;

import android.content.Context;
import android.widget.PopupWindow;

/**
 * Holds the popup window; a touch outside it closes it.
 */
public class PopupBase {
	protected final Context context;
	final PopupWindow window;

	public PopupBase(Context context) {
		this.context = context;
		window = new PopupWindow(context);
		window.setTouchInterceptor(new DialogTouchListener(this));
	}
}
