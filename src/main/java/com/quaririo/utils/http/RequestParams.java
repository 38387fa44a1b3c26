/*
 * Collects the text and file parameters of one request in two insertion-ordered maps, which keep
 * the order in which each key was first put. toQueryString joins only the text pairs, URL-encoded,
 * in that order.
 */
package com.quaririo.utils.http;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Text and file parameters of one request. Null values are left out.
 */
public class RequestParams {
	final LinkedHashMap<String, String> urlParams = new LinkedHashMap<String, String>();
	final LinkedHashMap<String, File> fileParams = new LinkedHashMap<String, File>();

	public RequestParams() {
	}

	public void put(String key, String value) {
		if (key != null && value != null) {
			urlParams.put(key, value);
		}
	}

	/**
	 * A missing or null file throws even when the key is null, while a null key with an existing
	 * file is dropped without error.
	 */
	public void put(String key, File file) throws FileNotFoundException {
		if (file == null || !file.exists()) {
			throw new FileNotFoundException(String.valueOf(file));
		}
		if (key != null) {
			fileParams.put(key, file);
		}
	}

	/** The text parameters URL-encoded in UTF-8: a=1&b=2 */
	String toQueryString() {
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, String> e : urlParams.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				// For example, a → "1 2" and b → "x&y" give a=1+2&b=x%26y, because URLEncoder
				// turns a space into '+'.
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this checked exception cannot arise in
			// practice.
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}
}
