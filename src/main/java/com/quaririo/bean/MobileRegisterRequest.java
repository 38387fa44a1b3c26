/*
 * Sends mobile, checkCode and password under the same key names in the inherited request map.
 * Mobile and password can be read back through getters, while checkCode has only a setter.
 */
package com.quaririo.bean;

import java.util.HashMap;

public class MobileRegisterRequest extends AsyncHttpRequestBase {
	private String mobile;
	private String checkCode;
	private String password;

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setCheckCode(String checkCode) {
		this.checkCode = checkCode;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	@Override
	protected HashMap<String, String> constructRequest() {
		request.put("mobile", mobile);
		request.put("checkCode", checkCode);
		request.put("password", password);
		return request;
	}

}
