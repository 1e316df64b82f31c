/*
 * Sends a share intent addressed to the Weibo package and turns the outcome into an errCode. The
 * errCode is reported to ShareManager and also returned as this screen's result, and then the
 * screen closes.
 */
package com.fenneLin.activityComm;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;

import com.fenneLin.activityManager.BaseActivity;
import com.fenneLin.helper.ShareManager;

/** Shares a page to Weibo's share screen; reports 0 shared, 1 cancelled, 2 no Weibo to ShareManager and as its result. */
public class WBShareActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent page = getIntent();
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setPackage("com.sina.weibo");
		send.setType("text/plain");
		// Title, desc and url go on three lines; a missing extra appears as the text "null"
		// through string concatenation.
		send.putExtra(Intent.EXTRA_TEXT, page.getStringExtra("title") + "\n" + page.getStringExtra("desc") + "\n" + page.getStringExtra("url"));
		try {
			startActivityForResult(send, 1);
		} catch (ActivityNotFoundException e) {
			// When nothing in that package handles the intent, the screen reports 2 at once
			// without waiting for a result.
			finishWith(2);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK, including backing out, counts as cancelled.
		finishWith(resultCode == RESULT_OK ? 0 : 1);
	}

	private void finishWith(int errCode) {
		ShareManager.getInstance().onShareResult(errCode);
		// Only code 0 maps to RESULT_OK; the errCode extra carries the exact value.
		setResult(errCode == 0 ? RESULT_OK : RESULT_CANCELED, new Intent().putExtra("errCode", errCode));
		finish();
	}
}
