/*
 * Paged request for one member: curPage, memberId and pageSize are put under those keys into the
 * inherited request map. It differs from RequestNewPages only by the added memberId.
 */
package com.quaririo.bean;

import java.util.HashMap;

public class TipsDetalRequest extends AsyncHttpRequestBase {
	private String curPage;
	private String memberId;
	private String pageSize;

	public void setCurPage(String curPage) {
		this.curPage = curPage;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}

	@Override
	protected HashMap<String, String> constructRequest() {
		request.put("curPage", curPage);
		request.put("memberId", memberId);
		request.put("pageSize", pageSize);
		return request;
	}

}
