/*
 * Turns a book store style's JSON text into a BookMeta.MBookStoreStyle and caches the result under
 * that exact text, so repeated calls with the same string return the same object until reset()
 * empties the cache. The child and ad lists are parsed recursively with the same field mapping.
 */
package com.fenneLin.bookstore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Parses a book store style from its JSON, keeping each parsed style until reset().
 */
public final class BookStoreStyleParser {
	/**
	 * The key is the whole JSON text, so the same style with different spacing is parsed and
	 * stored twice; entries build up until reset().
	 */
	private static final Map<String, BookMeta.MBookStoreStyle> parsed = new HashMap<String, BookMeta.MBookStoreStyle>();

	/** null when the text is null or not a style's JSON. */
	public static synchronized BookMeta.MBookStoreStyle parseStyle(String json) {
		if (json == null)
			return null;
		// Text that fails to parse is never stored, so it is parsed again on each call and gives
		// null each time.
		if (!parsed.containsKey(json)) {
			try {
				parsed.put(json, parse(new JSONObject(json)));
			} catch (JSONException e) {
				return null;
			}
		}
		return parsed.get(json);
	}

	public static synchronized void reset() {
		parsed.clear();
	}

	private static BookMeta.MBookStoreStyle parse(JSONObject o) throws JSONException {
		BookMeta.MBookStoreStyle s = new BookMeta.MBookStoreStyle();
		s.style = o.optInt("style");
		s.name = o.optString("name");
		s.url = o.optString("url");
		s.itemType = o.optInt("itemType");
		s.contentType = o.optInt("contentType");
		s.id = o.optLong("id");
		s.labelId = o.optInt("labelId");
		s.bookstore = o.optInt("bookstore");
		s.insertId = o.optInt("insertId");
		s.insertType = o.optInt("insertType");
		s.subjectId = o.optInt("subjectId");
		s.subjectType = o.optInt("subjectType");
		// A missing "children" or "ad" array gives an empty list, not null; nested entries go
		// through parse() again, to any depth.
		s.children = parseList(o.optJSONArray("children"));
		s.ad = parseList(o.optJSONArray("ad"));
		return s;
	}

	private static List<BookMeta.MBookStoreStyle> parseList(JSONArray a) throws JSONException {
		List<BookMeta.MBookStoreStyle> list = new ArrayList<BookMeta.MBookStoreStyle>();
		// A null array yields an empty list. An element that is not an object throws
		// JSONException, which fails the whole top-level style.
		for (int i = 0; a != null && i < a.length(); i++)
			list.add(parse(a.getJSONObject(i)));
		return list;
	}
}
