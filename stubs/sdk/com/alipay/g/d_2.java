package com.alipay.g;

/** Stand-in for the Alipay SDK's result sign check (billing): without Alipay's key it refuses every result. */
public class d_2 {
	public static boolean a(String result) {
		return false;
	}
}
