/*
 * Holds the four identifiers of one vote (member, circle, post and chosen option), filled through
 * the setters, and copies them into the request map it inherits when constructRequest runs.
 */
package com.quaririo.bean;

import java.util.HashMap;

/**
 * 投票请求
 */
public class VoteRequest extends AsyncHttpRequestBase {
	private String memberId;// 用户id
	private String circleId; // 话题id
	private String postId; // 帖子id
	private String optionId; // 选项id

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getCircleId() {
		return circleId;
	}

	public void setCircleId(String circleId) {
		this.circleId = circleId;
	}

	public String getPostId() {
		return postId;
	}

	public void setPostId(String postId) {
		this.postId = postId;
	}

	public String getOptionId() {
		return optionId;
	}

	public void setOptionId(String optionId) {
		this.optionId = optionId;
	}

	@Override
	protected HashMap<String, String> constructRequest() {
		// Each field goes in under its camel-case key, so the setters must run before this; a
		// second call puts the same four keys again and overwrites them.
		request.put("memberId", memberId);
		request.put("circleId", circleId);
		request.put("postId", postId);
        request.put("optionId", optionId);
		return request;
	}
}
