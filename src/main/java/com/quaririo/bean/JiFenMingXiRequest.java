/*
 * Paged query for one member, filtered by a nature string; constructRequest puts memberId, nature,
 * curPage and pageSize into the inherited request map under keys of the same names.
 */
package com.quaririo.bean;

import java.util.HashMap;

public class JiFenMingXiRequest extends AsyncHttpRequestBase {
	private String memberId;
	private String nature;
	private String curPage;
	private String pageSize;

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public void setNature(String nature) {
		this.nature = nature;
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
		request.put("nature", nature);
		// Page values are passed as strings, with no range check.
		request.put("curPage", curPage);
		request.put("pageSize", pageSize);
		return request;
	}

}
