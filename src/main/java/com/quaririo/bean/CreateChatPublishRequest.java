/*
 * Collects five string parameters (member, circle, place, type and anonymous) and copies each into
 * the inherited request map under the key of the same name.
 */
package com.quaririo.bean;

import java.util.HashMap;

public class CreateChatPublishRequest extends AsyncHttpRequestBase {
	private String memberId;
	private String circleId;
	private String place;
	private String type;
	private String anonymous;

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public void setCircleId(String circleId) {
		this.circleId = circleId;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setAnonymous(String anonymous) {
		this.anonymous = anonymous;
	}

	@Override
	protected HashMap<String, String> constructRequest() {
		// A setter that was never called leaves its field null, and that null is stored as the
		// value for its key.
		request.put("memberId", memberId);
		request.put("circleId", circleId);
		request.put("place", place);
		request.put("type", type);
		request.put("anonymous", anonymous);
		return request;
	}

}
