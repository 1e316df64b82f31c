/*
 * Receives the payment outcomes reported by PayManager: errors, a cancel, pay-record lookups, and
 * success with an amount and styles, where -1 and null mean confirmation failed.
 */
package com.fenneLin.helper;

import com.fenneLin.bookstore.BookMeta;

import java.util.List;

public interface PayCallback
{
	public void onError(String msg);
	/**
	 * All null when the request failed.
	 */
	public void onPayRecord(String tradeName, String bookId, String msg);
	public void onCancel();
	public void onSuccess(double money, List<BookMeta.MBookStoreStyle> styles);
}
