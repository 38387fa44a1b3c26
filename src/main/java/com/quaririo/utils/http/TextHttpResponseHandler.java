package com.quaririo.utils.http;

import org.apache.http.Header;

/**
 * Receives the body as text (UTF-8). Network errors arrive with status 0 and a null body.
 */
public abstract class TextHttpResponseHandler extends AsyncHttpResponseHandler {

	public TextHttpResponseHandler() {
	}

	public abstract void onSuccess(int statusCode, Header[] headers, String responseString);

	public abstract void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable);

	@Override
	final void deliver(int statusCode, Header[] headers, String body, Throwable error) {
		if (error == null) {
			onSuccess(statusCode, headers, body);
		} else {
			onFailure(statusCode, headers, body, error);
		}
	}
}
