package com.fenneLin.vip;

import android.content.Context;

import com.fenneLin.application.MyApplication;

/**
 * The user's VIP state: a charge that reached the account makes the user a VIP.
 */
public final class VipManager {
	public static void onCharged(long chargeStartTime) {
		MyApplication.getContext().getSharedPreferences("vip", Context.MODE_PRIVATE).edit().putBoolean("vip", true).apply();
	}
}
