// Stand-in for the QQ SDK's QQToken (not the real SDK).
package com.tencent.connect.auth;

import android.text.TextUtils;

public class QQToken {
	private String mAccessToken;
	private String mOpenId;

	/**
	 * expiresIn is ignored, so a token here never expires, unlike the QQ SDK, which stores an
	 * expiry time.
	 */
	public void setAccessToken(String accessToken, String expiresIn) {
		mAccessToken = accessToken;
	}

	public String getAccessToken() {
		return mAccessToken;
	}

	public void setOpenId(String openId) {
		mOpenId = openId;
	}

	public String getOpenId() {
		return mOpenId;
	}

	public boolean isSessionValid() {
		return !TextUtils.isEmpty(mAccessToken) && !TextUtils.isEmpty(mOpenId);
	}
}
