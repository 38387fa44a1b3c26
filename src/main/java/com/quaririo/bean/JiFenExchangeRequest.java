/*
 * Request bean with goodId and memberId. constructRequest writes both into the inherited map under
 * the same names each time getRequest is called.
 */
package com.quaririo.bean;

import java.util.HashMap;

/**
 * 积分商城兑换
 */
public class JiFenExchangeRequest extends AsyncHttpRequestBase {
	private String goodId;
	private String memberId;
	public String getGoodId() {
		return goodId;
	}
	public void setGoodId(String goodId) {
		this.goodId = goodId;
	}
	public String getMemberId() {
		return memberId;
	}
	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}
	@Override
	protected HashMap<String, String> constructRequest() {
		request.put("goodId", goodId);
		request.put("memberId", memberId);
		return request;
	}

}
