package com.fenneLin.config;

/**
 * Book settings: how many chapters a chapter page asked from the server holds.
 */
public final class Config$BookSec {
	public static int iBookConentPageSize = 50;
}
