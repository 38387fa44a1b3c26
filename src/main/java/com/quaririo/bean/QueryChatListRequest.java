/*
 * Paged chat list query scoped by circle and member; curPage, pageSize, circleId and memberId go
 * into the inherited request map under their own names.
 */
package com.quaririo.bean;

import java.util.HashMap;

public class QueryChatListRequest extends AsyncHttpRequestBase {
	private String curPage;
	private String pageSize;
	private String circleId;
	private String memberId;

	public void setCurPage(String curPage) {
		this.curPage = curPage;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}

	public void setCircleId(String circleId) {
		this.circleId = circleId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	@Override
	protected HashMap<String, String> constructRequest() {
		// HashMap keeps no insertion order, so the put order here has no effect on iteration.
		request.put("curPage", curPage);
		request.put("pageSize", pageSize);
		request.put("circleId", circleId);
		request.put("memberId", memberId);
		return request;
	}

}
