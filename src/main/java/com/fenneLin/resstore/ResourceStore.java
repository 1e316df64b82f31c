package com.fenneLin.resstore;

import com.fenneLin.config.OnlineParams;
import com.fenneLin.http.HttpManager;
import com.fenneLin.http.HttpRequest;
import com.fenneLin.http.ResponseListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the server's list of skins, fonts or reading themes and hands it to the waiting screen.
 */
public final class ResourceStore implements ResponseListener {
	private static ResourceStore instance;
	private ResourceCallback callback;

	public static synchronized ResourceStore getInstance() {
		if (instance == null) {
			instance = new ResourceStore();
		}
		return instance;
	}

	/**
	 * The answer comes to callback on the main thread; the request id is the type.
	 */
	public void load(int type, ResourceCallback callback) {
		this.callback = callback;
		HttpManager.getInstance().enqueue(new HttpRequest(type, OnlineParams.host + "/res/list?type=" + type, this), false);
	}

	/** The screen waiting for lists is gone: answers still on their way are dropped. */
	public static void release() {
		if (instance != null) {
			instance.callback = null;
		}
	}

	/**
	 * Called when a download starts. A list takes the installed state from what the device holds
	 * (ExtraReader.refreshList), so a download that is only started marks nothing here.
	 */
	public static void markInstalled(int type, int id) {
	}

	@Override
	public void onComplete(int reqId, int result, Object payload, Object extra) {
		ResourceCallback cb = callback;
		if (cb == null) {
			return;
		}
		List<ResMeta.MResInfo> infos = new ArrayList<ResMeta.MResInfo>();
		try {
			if (result != 200) {
				throw new Exception("HTTP " + result);
			}
			JSONObject answer = new JSONObject((String) payload);
			if (answer.getInt("code") != 0) {
				throw new Exception("code " + answer.getInt("code"));
			}
			JSONArray items = answer.getJSONArray("items");
			for (int i = 0; i < items.length(); i++) {
				JSONObject item = items.getJSONObject(i);
				ResMeta.MResInfo info = new ResMeta.MResInfo();
				info.id = item.getInt("id");
				info.type = item.getInt("type");
				info.name = item.getString("name");
				info.version = item.optInt("version");
				info.author = item.optString("author");
				info.url = item.optString("url");
				info.thumbUrl = item.optString("thumbUrl");
				info.cover = item.optString("cover");
				info.category = item.optString("category");
				info.checksum = item.optString("checksum");
				info.images = new ArrayList<String>();
				JSONArray images = item.optJSONArray("images");
				for (int j = 0; images != null && j < images.length(); j++) {
					info.images.add(images.getString(j));
				}
				infos.add(info);
			}
		} catch (Exception e) {
			cb.onRequestResult(reqId, -1, null);
			return;
		}
		cb.onRequestResult(reqId, infos.isEmpty() ? Integer.MIN_VALUE : 0, infos);
	}

	@Override
	public void onUpdate(int reqId, int progress, int total, Object extra) {
	}
}
