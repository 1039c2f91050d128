/*
 * Builds a CustomDialog from layout dialog_exit. showDialog sets the message, wires the cancel
 * view to dismiss, wires the OK view to the listener, then shows the dialog. Tapping OK does not
 * close the dialog; the listener receives it and must dismiss it itself.
 */
package com.brameria.tasktree.main.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.brameria.tasktree.R;
import com.brameria.tasktree.widget.CustomDialog;

/**
 * A confirm dialog (layout dialog_exit): the message, 取消 closes it, 确定 hands the dialog to
 * the listener.
 */
public class MyAlertDialog {

	private Activity act;

	public MyAlertDialog(Activity act) {
		this.act = act;
	}

	public void showDialog(String msg, final OnclickOkListener listener) {
		final CustomDialog dialog = new CustomDialog(act, R.layout.dialog_exit,
				R.style.CustomDialogTheme);
		((TextView) dialog.findViewById(R.id.tv_msg)).setText(msg);
		dialog.findViewById(R.id.tv_cancl).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// listener must be non-null, or tapping OK throws.
				listener.clickOk(dialog);
			}
		});
		dialog.show();
	}

	public interface OnclickOkListener {
		void clickOk(Dialog dialog);
	}
}
