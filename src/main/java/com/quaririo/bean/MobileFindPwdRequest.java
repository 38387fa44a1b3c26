/*
 * Carries a mobile number, a pwd and an smsCode and puts them into the inherited request map under
 * the keys "mobile", "pwd" and "smsCode".
 */
package com.quaririo.bean;

import java.util.HashMap;

public class MobileFindPwdRequest extends AsyncHttpRequestBase {
	private String mobile;
	private String pwd;
	private String smsCode;

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public void setSmsCode(String smsCode) {
		this.smsCode = smsCode;
	}

	@Override
	protected HashMap<String, String> constructRequest() {
		request.put("mobile", mobile);
		request.put("pwd", pwd);
		request.put("smsCode", smsCode);
		return request;
	}

}
