// Stand-in for Umeng push's UMessage (not the real SDK).
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UMessage {
	public int builder_id;
	public String title;
	public String text;
	public String ticker;
	public String custom;
	public Map<String, String> extra = new HashMap<String, String>();

	public UMessage() {
	}

	/** From a push payload: {body: {title, text, ticker, custom, builder_id}, extra: {...}}. */
	public UMessage(JSONObject json) throws JSONException {
		JSONObject body = json.getJSONObject("body");
		builder_id = body.optInt("builder_id");
		title = body.optString("title");
		text = body.optString("text");
		ticker = body.optString("ticker");
		custom = body.optString("custom");
		JSONObject extras = json.optJSONObject("extra");
		if (extras != null) {
			for (Iterator<String> keys = extras.keys(); keys.hasNext();) {
				String key = keys.next();
				extra.put(key, extras.getString(key));
			}
		}
	}
}
