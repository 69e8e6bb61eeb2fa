/*
 * Small working replacement for the colour picker library's dialog (outside code, not served by
 * a registry).
 */
package com.km.colorpickerview.dialog;

import android.app.AlertDialog;
import android.content.Context;

public class ColorPickerDialog extends AlertDialog {
	private int color;

	public ColorPickerDialog(Context context, int color) {
		super(context);
		this.color = color;
	}

	public int getColor() {
		return color;
	}
}
