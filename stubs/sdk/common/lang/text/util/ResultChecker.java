package common.lang.text.util;

/**
 * Stand-in for the shared text utility library's ResultChecker (not served by any registry):
 * the checks on strings returned by the server and by the SDKs.
 */
public final class ResultChecker {
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static boolean isNotEmpty(String s) {
		return !isEmpty(s);
	}

	/** A usable answer: not empty. */
	public static boolean isValid(String s) {
		return isNotEmpty(s);
	}
}
