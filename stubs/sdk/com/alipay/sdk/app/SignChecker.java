package com.alipay.sdk.app;

/** Stand-in for the Alipay SDK's result sign check (billing): without Alipay's key it refuses every result. */
public class SignChecker {
	public static boolean check(String result) {
		return false;
	}
}
