package com.alipay.g;

/**
 * Stand-in for the Alipay SDK's sign check of a payment result (billing): without Alipay's public
 * key no signature can be verified, so every result is refused.
 */
public class d_2 {
	public static boolean a(String result) {
		return false;
	}
}
