package com.fenneLin.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

/**
 * The app's wait dialogs: a spinner with a message and a cancel button that reaches the listener.
 */
public final class DialogFactory {
	public static Dialog showLoading(Activity activity, DialogInterface.OnClickListener listener) {
		return showLoadingWithText(activity, "请稍候...", listener);
	}

	public static Dialog showLoadingWithText(Activity activity, String text, DialogInterface.OnClickListener listener) {
		ProgressDialog dialog = new ProgressDialog(activity);
		dialog.setMessage(text);
		dialog.setCancelable(false);
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", listener);
		dialog.show();
		return dialog;
	}
}
