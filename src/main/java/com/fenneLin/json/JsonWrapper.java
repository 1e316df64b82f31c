package com.fenneLin.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSON object (org.json) read by name: get* throw JSONException for a missing name, opt* give
 * the fallback (optObject gives null).
 */
public class JsonWrapper {
	private final JSONObject json;

	public JsonWrapper(String text) throws JSONException {
		this(new JSONObject(text));
	}

	private JsonWrapper(JSONObject json) {
		this.json = json;
	}

	public JsonWrapper optObject(String name) {
		JSONObject object = this.json.optJSONObject(name);
		return object == null ? null : new JsonWrapper(object);
	}

	public JsonWrapper getObject(String name) throws JSONException {
		return new JsonWrapper(this.json.getJSONObject(name));
	}

	public String getString(String name) throws JSONException {
		return this.json.getString(name);
	}

	public String optString(String name, String fallback) {
		return this.json.optString(name, fallback);
	}

	public int optInt(String name, int fallback) {
		return this.json.optInt(name, fallback);
	}

	public int getInt(String name) throws JSONException {
		return this.json.getInt(name);
	}

	public boolean getBoolean(String name) throws JSONException {
		return this.json.getBoolean(name);
	}

	/**
	 * The value as text, or null when the name is missing or JSON null (getString would throw or
	 * give "null").
	 */
	public String getText(String name) throws JSONException {
		return this.json.isNull(name) ? null : this.json.getString(name);
	}
}
