/*
 * Request bean that sends unType, unMemberId and accessToken under keys of the same names when
 * getRequest runs constructRequest.
 */
package com.quaririo.bean;

import java.util.HashMap;

public class JointLoginRequest extends AsyncHttpRequestBase {
	private String unType;
	private String unMemberId;
	/**
	 * The token is kept as a plain String and copied into the request map, where it stays between
	 * getRequest calls until overwritten.
	 */
	private String accessToken;

	public String getUnType() {
		return unType;
	}

	public void setUnType(String unType) {
		this.unType = unType;
	}

	public String getUnMemberId() {
		return unMemberId;
	}

	public void setUnMemberId(String unMemberId) {
		this.unMemberId = unMemberId;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	@Override
	protected HashMap<String, String> constructRequest() {
		request.put("unType", unType);
		request.put("unMemberId", unMemberId);
		request.put("accessToken", accessToken);
		return request;
	}

}
