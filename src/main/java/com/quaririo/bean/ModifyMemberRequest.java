/*
 * Writes nickName, sex and birthday, all strings, into the inherited request map; this class adds
 * no member id key.
 */
package com.quaririo.bean;

import java.util.HashMap;

public class ModifyMemberRequest extends AsyncHttpRequestBase {
	private String nickName;
	private String sex;
	private String birthday;

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	@Override
	protected HashMap<String, String> constructRequest() {
		// A field whose setter was never called is stored as a null value under its key.
		request.put("nickName", nickName);
		request.put("sex", sex);
		request.put("birthday", birthday);
		return request;
	}

}
