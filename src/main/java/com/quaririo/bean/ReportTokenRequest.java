/*
 * memberId, deviceToken, deviceType and appVersion are each put under its own name into the
 * inherited request map when constructRequest runs.
 */
package com.quaririo.bean;

import java.util.HashMap;

public class ReportTokenRequest extends AsyncHttpRequestBase {
	private String memberId;
	private String deviceToken;
	private String deviceType;
	private String appVersion;

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public void setDeviceToken(String deviceToken) {
		this.deviceToken = deviceToken;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	@Override
	protected HashMap<String, String> constructRequest() {
		// Each call writes the same four keys, so a second call after a setter change replaces the
		// old value instead of adding another.
		request.put("memberId", memberId);
		request.put("deviceToken", deviceToken);
		request.put("deviceType", deviceType);
		request.put("appVersion", appVersion);
		return request;
	}

}
