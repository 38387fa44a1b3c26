/*
 * Carries a member id and a post id and copies both into the inherited request map under the keys
 * "memberId" and "postId".
 */
package com.quaririo.bean;

import java.util.HashMap;

public class ChatPraiseRequest extends AsyncHttpRequestBase {
	private String memberId;
	private String postId;

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public void setPostId(String postId) {
		this.postId = postId;
	}

	@Override
	protected HashMap<String, String> constructRequest() {
		request.put("memberId", memberId);
		request.put("postId", postId);
		return request;
	}

}
