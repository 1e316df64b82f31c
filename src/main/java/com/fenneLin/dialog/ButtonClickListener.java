package com.fenneLin.dialog;

import android.view.View;

/**
 * Passes a click on a DialogBuilder button to its callback with the button's position.
 */
final class ButtonClickListener implements View.OnClickListener {
	final DialogBuilder owner;
	private final int index;

	ButtonClickListener(DialogBuilder owner, int index) {
		this.owner = owner;
		this.index = index;
	}

	public void onClick(View v) {
		if (owner.callback != null)
			owner.callback.onButtonClick(index);
	}
}
