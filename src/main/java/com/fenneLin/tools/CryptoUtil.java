package com.fenneLin.tools;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The cipher of the content the app's server sends: AES (ECB, PKCS5 padding) with a 16-byte key.
 */
public final class CryptoUtil {
	public static byte[] decrypt(byte[] data, byte[] key) throws GeneralSecurityException {
		return crypt(Cipher.DECRYPT_MODE, data, key);
	}

	/** The server encrypts with Cipher.ENCRYPT_MODE; the app decrypts. */
	public static byte[] crypt(int mode, byte[] data, byte[] key) throws GeneralSecurityException {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(key, "AES"));
		return cipher.doFinal(data);
	}
}
