package com.fenneLin.bookstore;

import android.net.Uri;

import com.fenneLin.config.OnlineParams;
import com.fenneLin.http.HttpManager;
import com.fenneLin.http.HttpMethod;
import com.fenneLin.http.HttpRequest;
import com.fenneLin.http.ResponseListener;
import com.fenneLin.json.JsonWrapper;
import com.fenneLin.listener.DataArrivedListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The app's requests to its book store server (OnlineParams.host). Answers reach the listener on
 * the main thread through OnNewDataArrived.
 */
public final class BookStoreApi implements ResponseListener {
	private static BookStoreApi instance;
	/** The listeners of the requests that are out, once per request; answers go only to these. */
	final ArrayList<DataArrivedListener> pending = new ArrayList<DataArrivedListener>();

	public static synchronized BookStoreApi getInstance() {
		if (instance == null) {
			instance = new BookStoreApi();
		}
		return instance;
	}

	/**
	 * Asks for an order's status: tag 100021 with Boolean paid, then Integer payType, Double money
	 * and the List of styles bought.
	 */
	public void queryOrder(int queryType, String orderId, String orderKey, int payType, DataArrivedListener l) {
		String key = orderKey == null ? "" : "&orderKey=" + Uri.encode(orderKey);
		send(100021, "/order/status?type=" + queryType + "&orderId=" + Uri.encode(orderId) + key + "&payType=" + payType, l);
	}

	/**
	 * The listener's requests that are out answer no more.
	 */
	public void removeListener(DataArrivedListener l) {
		while (pending.remove(l)) {
		}
	}

	/**
	 * Asks for the book synced from the account: tag 100119 with a HashMap of "image", "name" and
	 * "id" (Long), or null data when there is none.
	 */
	public void requestSyncedBook(DataArrivedListener l) {
		send(100119, "/book/synced", l);
	}

	/**
	 * Sends a GET of OnlineParams.host + path under the tag; answer hands its JSON on.
	 */
	void send(int tag, String path, DataArrivedListener l) {
		pending.add(l);
		HttpManager.getInstance().enqueue(new HttpRequest(tag, OnlineParams.host + path, HttpMethod.METHOD_GET, this, l),
				false);
	}

	/**
	 * Runs on the main thread. A failed request or an unreadable answer reaches the listener as
	 * code -1 without data.
	 */
	public void onComplete(int tag, int status, Object payload, Object extra) {
		DataArrivedListener l = (DataArrivedListener) extra;
		if (!pending.remove(l)) {
			return;
		}
		try {
			if (status == 200) {
				answer(tag, new JSONObject((String) payload), l);
				return;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		l.OnNewDataArrived(tag, -1, null);
	}

	public void onUpdate(int tag, int progress, int total, Object extra) {
	}

	/**
	 * Hands the server's answer for the tag to the listener, with the answer's "code".
	 */
	private static void answer(int tag, JSONObject json, DataArrivedListener l) throws JSONException {
		int code = json.getInt("code");
		switch (tag) {
		case 100119:
			HashMap<String, Object> book = null;
			JSONObject item = json.optJSONObject("book");
			if (item != null) {
				book = new HashMap<String, Object>();
				book.put("image", item.getString("image"));
				book.put("name", item.getString("name"));
				book.put("id", item.getLong("id"));
			}
			l.OnNewDataArrived(tag, code, book);
			break;
		case 100021:
			ArrayList<BookMeta.MBookStoreStyle> styles = new ArrayList<BookMeta.MBookStoreStyle>();
			JSONArray list = json.optJSONArray("styles");
			for (int i = 0; list != null && i < list.length(); i++) {
				styles.add(BookStoreStyleParser.parseStyle(list.getJSONObject(i).toString()));
			}
			l.OnNewDataArrived(tag, code, json.optBoolean("paid"), json.optInt("payType"), json.optDouble("money"), styles);
			break;
		}
	}

	/**
	 * Reads a page of chapters into out: data holds each chapter under its index, from offset on,
	 * with its name, content url, key and secret. False when there is no page.
	 */
	public static boolean parseChapters(int offset, JsonWrapper data, ArrayList<BookMeta.MBookContent> out) {
		if (data == null) {
			return false;
		}
		JsonWrapper item = data.optObject(String.valueOf(offset));
		while (item != null) {
			BookMeta.MBookContent chapter = new BookMeta.MBookContent();
			chapter.index = offset + out.size();
			chapter.title = item.optString("name", "");
			chapter.url = item.optString("url", "");
			chapter.key = item.optString("key", "");
			chapter.secret = item.optString("secret", "");
			out.add(chapter);
			item = data.optObject(String.valueOf(chapter.index + 1));
		}
		return true;
	}
}
