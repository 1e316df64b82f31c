package com.fenneLin.bookstore;

import com.fenneLin.json.JsonWrapper;
import com.fenneLin.listener.DataArrivedListener;

import java.util.ArrayList;

/**
 * The app's requests to its book store server (OnlineParams.host). Answers reach the listener on
 * the main thread through OnNewDataArrived.
 */
public final class BookStoreApi {
	private static BookStoreApi instance;

	public static synchronized BookStoreApi getInstance() {
		if (instance == null) {
			instance = new BookStoreApi();
		}
		return instance;
	}

	// owner: payment
	public void queryOrder(int queryType, String orderId, String orderKey, int payType, DataArrivedListener l) {
		throw new UnsupportedOperationException();
	}

	// owner: payment
	public void removeListener(DataArrivedListener l) {
		throw new UnsupportedOperationException();
	}

	// owner: app start; answers tag 100119 with a HashMap of "image", "name", "id" (Long)
	public void requestSyncedBook(DataArrivedListener l) {
		throw new UnsupportedOperationException();
	}

	// owner: batch download
	public static boolean parseChapters(int offset, JsonWrapper data, ArrayList<BookMeta$MBookContent> out) {
		throw new UnsupportedOperationException();
	}
}
