package com.fenneLin.activityManager;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * Base of the app's screens: keeps ActivityStack up to date and has the skin and dialog-cancel
 * hooks a screen overrides.
 */
public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.activities.add(this);
	}

	@Override
	protected void onDestroy() {
		ActivityStack.activities.remove(this);
		super.onDestroy();
	}

	/**
	 * Applies the current skin to the screen; a screen with skinned views overrides it.
	 */
	public void applySkin() {
	}

	/**
	 * The dialog-cancel hook ExtraReader overrides; nothing registers it as a listener.
	 */
	public void onCancel(DialogInterface dialog) {
	}
}
