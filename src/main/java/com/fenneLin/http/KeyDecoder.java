package com.fenneLin.http;

import android.util.Base64;

/**
 * Turns a key as the server sends it (Base64) into the key bytes CryptoUtil takes.
 */
public final class KeyDecoder {
	public static byte[] decodeKey(String key) {
		return Base64.decode(key, Base64.DEFAULT);
	}
}
