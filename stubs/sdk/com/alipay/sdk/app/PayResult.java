package com.alipay.sdk.app;

/**
 * Stand-in for the Alipay SDK's result parser: splits "resultStatus={..};memo={..};result={..}".
 */
public class PayResult {
	private final String raw;

	public PayResult(String raw) {
		this.raw = raw;
	}

	/** resultStatus, or null when absent. */
	public String getResultStatus() {
		return value("resultStatus");
	}

	/** result (the signed order content), or null when absent. */
	public String getResult() {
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
