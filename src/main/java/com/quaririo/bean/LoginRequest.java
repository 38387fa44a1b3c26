/*
 * Holds a login name and a password and sends both under "loginName" and "password" in the
 * inherited request map; unlike most request types here, both fields also have getters.
 */
package com.quaririo.bean;

import java.util.HashMap;

public class LoginRequest extends AsyncHttpRequestBase {
	private String loginName;
	private String password;

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	@Override
	protected HashMap<String, String> constructRequest() {
		request.put("loginName", loginName);
		request.put("password", password);
		return request;
	}

}
