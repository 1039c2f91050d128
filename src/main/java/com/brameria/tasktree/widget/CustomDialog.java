package com.brameria.tasktree.widget;

import android.app.Dialog;
import android.content.Context;

/**
 * A Dialog of the given style that shows the given layout; its views can be looked up with
 * findViewById right after construction.
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context, int layout, int style) {
		super(context, style);
		setContentView(layout);
	}
}
