/*
 * Holds the five string fields of a comment request and copies them into the inherited request map
 * under keys spelled the same as the fields. Callers set the fields first, then call getRequest,
 * which runs constructRequest and returns that map.
 */
package com.quaririo.bean;

import java.util.HashMap;

public class AddCommentRequest extends AsyncHttpRequestBase {
	private String commenterId;
	private String commentObjectId;
	private String commentContent;
	private String type;
	private String replyToSomeOne;
	

	public String getCommenterId() {
		return commenterId;
	}

	public void setCommenterId(String commenterId) {
		this.commenterId = commenterId;
	}

	public String getCommentObjectId() {
		return commentObjectId;
	}

	public void setCommentObjectId(String commentObjectId) {
		this.commentObjectId = commentObjectId;
	}

	public String getCommentContent() {
		return commentContent;
	}

	public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getReplyToSomeOne() {
		return replyToSomeOne;
	}

	public void setReplyToSomeOne(String replyToSomeOne) {
		this.replyToSomeOne = replyToSomeOne;
	}

	/**
	 * Each put overwrites the value an earlier call left under that key, so a later getRequest
	 * reflects the current fields. A field never set is stored as a null value, since HashMap
	 * accepts nulls.
	 */
	@Override
	protected HashMap<String, String> constructRequest() {
		request.put("commenterId", commenterId);
		request.put("commentObjectId", commentObjectId);
		request.put("commentContent", commentContent);
		request.put("type", type);
		request.put("replyToSomeOne", replyToSomeOne);
		return request;
	}

}
