/*
 * The only key sent is memberId; this class adds no tip id.
 */
package com.quaririo.bean;

import java.util.HashMap;

public class SkillDetailRequest extends AsyncHttpRequestBase {
	private String memberId;

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	@Override
	protected HashMap<String, String> constructRequest() {
		request.put("memberId", memberId);
		return request;
	}

}
