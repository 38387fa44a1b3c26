/*
 * Request bean with one field, platForm, written into the inherited map under the key "platForm"
 * each time getRequest runs.
 */
package com.quaririo.bean;

import java.util.HashMap;

public class UpdateRequest extends AsyncHttpRequestBase {
	private String platForm;

	public String getPlatForm() {
		return platForm;
	}

	public void setPlatForm(String platForm) {
		this.platForm = platForm;
	}

	@Override
	protected HashMap<String, String> constructRequest() {
		request.put("platForm", platForm);
		return request;
	}

}
