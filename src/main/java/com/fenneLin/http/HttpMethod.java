package com.fenneLin.http;

/**
 * The request methods an HttpRequest can use; the value is the HTTP method name.
 */
public final class HttpMethod {
	public static final String METHOD_GET = "GET";
}
