package com.torlelin.editor.painting.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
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
		window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setBackgroundDrawable(new ColorDrawable(0xF0FFFFFF));
		// Outside touches reach the interceptor as ACTION_OUTSIDE.
		window.setOutsideTouchable(true);
		window.setFocusable(true);
		window.setTouchInterceptor(new DialogTouchListener(this));
	}
}
