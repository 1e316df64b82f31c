package com.fenneLin.content.decrypt;

import android.util.Base64;

import com.fenneLin.http.KeyDecoder;
import com.fenneLin.tools.CryptoUtil;

/**
 * Decrypts a chapter body of an origin other than -1: the body is the Base64 of the text (UTF-8)
 * encrypted with the chapter key, and the chapter's key is that key encrypted with its secret.
 */
public class ContentDecryptor {
	private String text;

	public boolean decrypt(String response, String key, String secret) {
		try {
			byte[] chapterKey = CryptoUtil.decrypt(KeyDecoder.decodeKey(key), KeyDecoder.decodeKey(secret));
			this.text = new String(CryptoUtil.decrypt(Base64.decode(response, Base64.DEFAULT), chapterKey), "UTF-8");
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public String getText() {
		return this.text;
	}
}
