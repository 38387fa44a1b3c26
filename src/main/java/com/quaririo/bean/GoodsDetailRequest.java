/*
 * Asks for one good by putting its id under "goodId" in the inherited request map.
 */
package com.quaririo.bean;

import java.util.HashMap;

public class GoodsDetailRequest extends AsyncHttpRequestBase {
	private String goodId;

	public void setGoodId(String goodId) {
		this.goodId = goodId;
	}

	@Override
	protected HashMap<String, String> constructRequest() {
		request.put("goodId", goodId);
		return request;
	}

}
