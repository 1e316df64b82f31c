/*
 * Called by the push agent when the device has registered; it logs the registration id and syncs
 * the push alias with the current login state.
 */
package com.fenneLin.helper;

import android.content.Context;
import android.util.Log;

import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

final class PushRegisterCallback implements IUmengRegisterCallback {

	final PushHelper helper;
	private final PushAgent pushAgent;
	private final Context context;

	PushRegisterCallback(PushHelper helper, PushAgent pushAgent,
			Context context) {
		this.helper = helper;
		this.pushAgent = pushAgent;
		this.context = context;
	}

	public final void onRegistered(String registrationId) {
		Log.d("UmengHelper", "device token--1 = " + pushAgent.getRegistrationId());
		PushHelper.syncPushAlias(context);
	}
}
