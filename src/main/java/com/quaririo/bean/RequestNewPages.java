/*
 * Paging request carrying only curPage and pageSize, both strings, written under those keys into
 * the inherited request map.
 */
package com.quaririo.bean;

import java.util.HashMap;

public class RequestNewPages extends AsyncHttpRequestBase {
	private String curPage;
	private String pageSize;

	public void setCurPage(String curPage) {
		this.curPage = curPage;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}

	@Override
	protected HashMap<String, String> constructRequest() {
		request.put("curPage", curPage);
		request.put("pageSize", pageSize);
		return request;
	}

}
