package com.alipay.g;

/**
 * Stand-in for the Alipay SDK's result parser: splits "resultStatus={..};memo={..};result={..}".
 */
public class b_2 {
	private final String raw;

	public b_2(String raw) {
		this.raw = raw;
	}

	/** resultStatus, or null when absent. */
	public String a() {
		return value("resultStatus");
	}

	/** result (the signed order content), or null when absent. */
	public String b() {
		return value("result");
	}

	private String value(String key) {
		int start = raw.indexOf(key + "={");
		if (start < 0)
			return null;
		start += key.length() + 2;
		int end = raw.indexOf("};", start);
		return raw.substring(start, end < 0 ? raw.lastIndexOf('}') : end);
	}
}
