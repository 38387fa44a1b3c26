/*
 * Paged record query for a member filtered by type; memberId, type, curPage and pageSize are each
 * put under its own name into the inherited request map.
 */
package com.quaririo.bean;

import java.util.HashMap;

public class TopicVotingRecordRequest extends AsyncHttpRequestBase {
	private String memberId;
	private String type;
	private String curPage;
	private String pageSize;

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setCurPage(String curPage) {
		this.curPage = curPage;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}

	@Override
	protected HashMap<String, String> constructRequest() {
		request.put("memberId", memberId);
		// An unset type is stored as a null value under "type".
		request.put("type", type);
		request.put("curPage", curPage);
		request.put("pageSize", pageSize);
		return request;
	}

}
