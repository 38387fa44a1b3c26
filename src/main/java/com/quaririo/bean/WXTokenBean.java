/*
 * Holds the string fields of a token reply: access and refresh tokens, openid, expiry and scope.
 * Only the access token and openid have setters.
 */
package com.quaririo.bean;

public class WXTokenBean {
	private String access_token;
	private String openid;
	private String expires_in;
	private String refresh_token;
	private String scope;

	public String getAccess_token() {
		return access_token;
	}

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public String getExpires_in() {
		return expires_in;
	}

	public String getRefresh_token() {
		return refresh_token;
	}

	public String getScope() {
		return scope;
	}

}
