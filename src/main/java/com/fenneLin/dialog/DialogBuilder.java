package com.fenneLin.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds a dialog of a title (the app's name), a message or a content view, and a row of
 * buttons whose clicks go to a DialogCallback. It shows as soon as it is created; the setters
 * change it in place.
 */
public final class DialogBuilder {
	private final Dialog dialog;
	private final LinearLayout root;
	private final TextView titleView;
	private final TextView messageView;
	private final LinearLayout buttonBar;
	DialogCallback callback;

	private DialogBuilder(Activity activity, View content) {
		dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		titleView = new TextView(activity);
		titleView.setText(activity.getApplicationInfo().loadLabel(activity.getPackageManager()));
		titleView.setPadding(24, 24, 24, 0);
		root.addView(titleView);
		messageView = new TextView(activity);
		messageView.setPadding(24, 24, 24, 24);
		messageView.setVisibility(View.GONE);
		root.addView(messageView);
		if (content != null)
			root.addView(content);
		buttonBar = new LinearLayout(activity);
		root.addView(buttonBar);
		dialog.setContentView(root);
		dialog.show();
	}

	/** withTitle false hides the title. */
	public static DialogBuilder create(Activity activity, boolean withTitle) {
		DialogBuilder db = new DialogBuilder(activity, null);
		if (!withTitle)
			db.hideTitle();
		return db;
	}

	public static DialogBuilder create(Activity activity, View content) {
		return new DialogBuilder(activity, content);
	}

	public DialogBuilder setMessage(String message) {
		messageView.setText(message);
		messageView.setVisibility(View.VISIBLE);
		return this;
	}

	/** A null label leaves that position without a button; the callback gets the position. */
	public DialogBuilder setButtons(String first, String second, String... more) {
		buttonBar.removeAllViews();
		String[] labels = new String[2 + more.length];
		labels[0] = first;
		labels[1] = second;
		System.arraycopy(more, 0, labels, 2, more.length);
		for (int i = 0; i < labels.length; i++) {
			if (labels[i] == null)
				continue;
			Button button = new Button(dialog.getContext());
			button.setText(labels[i]);
			button.setOnClickListener(new ButtonClickListener(this, i));
			buttonBar.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
		return this;
	}

	public DialogBuilder setFullScreen(boolean fullScreen) {
		if (fullScreen)
			dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		else
			dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		return this;
	}

	/** The dialog's background colour. */
	public DialogBuilder setColor(int color) {
		root.setBackgroundColor(color);
		return this;
	}

	/** The dialog's background colour and its buttons' colour. */
	public DialogBuilder setColors(int color, int buttonColor) {
		setColor(color);
		return setButtonColor(buttonColor);
	}

	public DialogBuilder setButtonColor(int color) {
		for (int i = 0; i < buttonBar.getChildCount(); i++)
			buttonBar.getChildAt(i).setBackgroundColor(color);
		return this;
	}

	/** The buttons' colour, and their colour while pressed. */
	public DialogBuilder setButtonColor(int color, int pressedColor) {
		for (int i = 0; i < buttonBar.getChildCount(); i++) {
			StateListDrawable background = new StateListDrawable();
			background.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(pressedColor));
			background.addState(new int[0], new ColorDrawable(color));
			buttonBar.getChildAt(i).setBackground(background);
		}
		return this;
	}

	/** The dialog already shows from its creation. */
	public DialogBuilder prepare() {
		return this;
	}

	public DialogBuilder hideTitle() {
		titleView.setVisibility(View.GONE);
		return this;
	}

	public DialogBuilder setCancelable(boolean cancelable) {
		dialog.setCancelable(cancelable);
		return this;
	}

	public DialogBuilder setCallback(DialogCallback callback) {
		this.callback = callback;
		return this;
	}

	public Dialog getDialog() {
		return dialog;
	}
}
