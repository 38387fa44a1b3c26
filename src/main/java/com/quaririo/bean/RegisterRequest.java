/*
 * Sends nickName, loginName and password under the same keys into the inherited request map; all
 * three have setters only, unlike LoginRequest, whose name and password also have getters.
 */
package com.quaririo.bean;

import java.util.HashMap;

public class RegisterRequest extends AsyncHttpRequestBase {
	private String nickName;
	private String loginName;
	private String password;

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	@Override
	protected HashMap<String, String> constructRequest() {
		request.put("nickName", nickName);
		request.put("loginName", loginName);
		request.put("password", password);
		return request;
	}

}
