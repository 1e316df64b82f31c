package com.alipay.sdk.app;

import android.app.Activity;

/** Stand-in for the Alipay SDK's PayTask (billing): every payment ends unpaid (status 6001, left unpaid). */
public class PayTask {
	public PayTask(Activity activity) {
	}

	/** Blocks until the payment flow ends; answers Alipay's result string. */
	public String pay(String orderInfo) {
		return "resultStatus={6001};memo={用户中途取消};result={}";
	}
}
