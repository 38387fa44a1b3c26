// Stand-in for the OpenIM SDK's YWTribeMember (not the real SDK).
package com.alibaba.mobileim.gingko.model.tribe;

public class YWTribeMember {
	private final String mUserId;

	YWTribeMember(String userId) {
		mUserId = userId;
	}

	public String getUserId() {
		return mUserId;
	}
}
