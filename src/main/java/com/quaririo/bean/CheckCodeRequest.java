/*
 * Holds a mobile number and a type string and writes them into the inherited request map as
 * "mobile" and "type" when the request is built.
 */
package com.quaririo.bean;

import java.util.HashMap;

public class CheckCodeRequest extends AsyncHttpRequestBase {
	private String mobile;
	private String type;

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	protected HashMap<String, String> constructRequest() {
		request.put("mobile", mobile);
		request.put("type", type);
		return request;
	}

}
