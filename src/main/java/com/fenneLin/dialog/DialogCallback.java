package com.fenneLin.dialog;

/**
 * Told which button of a DialogBuilder dialog was clicked (its position in setButtons).
 */
public interface DialogCallback {
	public void onButtonClick(int buttonIndex);
}
