package com.quaririo.utils.http;

import org.apache.http.Header;

/**
 * Callbacks of one request, all run on the main thread: onStart, then the result, then onFinish.
 */
public abstract class AsyncHttpResponseHandler {

	public AsyncHttpResponseHandler() {
	}

	public void onStart() {
	}

	public void onFinish() {
	}

	/** Hands over the result; error is null for a 2xx answer. */
	abstract void deliver(int statusCode, Header[] headers, String body, Throwable error);
}
