/*
 * Builds the parameter map for a vote post's details. Callers set the circle, post and member ids,
 * and constructRequest copies them into the inherited request map.
 */
package com.quaririo.bean;

import java.util.HashMap;

public class VoteDetailRequest extends AsyncHttpRequestBase {
	private String circleId;
	private String postId;
	private String memberId;

	public void setCircleId(String circleId) {
		this.circleId = circleId;
	}

	public void setPostId(String postId) {
		this.postId = postId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	@Override
	protected HashMap<String, String> constructRequest() {
		// An id that was never set is put as null under its key.
		request.put("circleId", circleId);
		request.put("postId", postId);
		request.put("memberId", memberId);
		return request;
	}

}
