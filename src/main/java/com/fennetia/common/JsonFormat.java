package com.fennetia.common;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonFormat {

	/**
	 * Indents JSON by four spaces a level. Text that is not JSON comes back unchanged.
	 */
	public static String format(String json) {
		String s = json.trim();
		try {
			if (s.startsWith("[")) {
				return new JSONArray(s).toString(4);
			}
			return new JSONObject(s).toString(4);
		} catch (JSONException e) {
			return json;
		}
	}
}
