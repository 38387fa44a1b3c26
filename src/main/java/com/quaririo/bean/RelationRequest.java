/*
 * Request bean for two member ids, which constructRequest puts into the inherited map under their
 * field names. Repeated getRequest calls overwrite the same two keys.
 */
package com.quaririo.bean;

import java.util.HashMap;

public class RelationRequest extends AsyncHttpRequestBase {
	private String curMemberId;
	private String targetMemberId;

	public String getCurMemberId() {
		return curMemberId;
	}

	public void setCurMemberId(String curMemberId) {
		this.curMemberId = curMemberId;
	}

	public String getTargetMemberId() {
		return targetMemberId;
	}

	public void setTargetMemberId(String targetMemberId) {
		this.targetMemberId = targetMemberId;
	}

	@Override
	protected HashMap<String, String> constructRequest() {
		request.put("curMemberId", curMemberId);
		request.put("targetMemberId", targetMemberId);
		return request;
	}
}
