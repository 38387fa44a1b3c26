/*
 * Request bean carrying a single tipId, which constructRequest puts under the key "tipId", or as
 * null if it was never set.
 */
package com.quaririo.bean;

import java.util.HashMap;

public class DelSkillRequest extends AsyncHttpRequestBase {
	private String tipId;

	public String getTipId() {
		return tipId;
	}

	public void setTipId(String tipId) {
		this.tipId = tipId;
	}

	@Override
	protected HashMap<String, String> constructRequest() {
		request.put("tipId", tipId);
		return request;
	}

}
