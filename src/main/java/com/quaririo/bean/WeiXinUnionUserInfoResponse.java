/*
 * Read-only holder of a user's nickname and avatar image URL, with no setters.
 */
package com.quaririo.bean;

public class WeiXinUnionUserInfoResponse {
	private String nickname;
	private String headimgurl;

	public String getNickname() {
		return nickname;
	}

	public String getHeadimgurl() {
		return headimgurl;
	}

}
