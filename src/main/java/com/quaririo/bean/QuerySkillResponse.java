/*
 * One page of PageContent rows, with a page id and a page total kept as strings; read-only.
 */
package com.quaririo.bean;

import java.util.List;

public class QuerySkillResponse {
	private String pageId;
	private String pageTotal;
	private List<PageContent> pageContent;

	public String getPageId() {
		return pageId;
	}

	public String getPageTotal() {
		return pageTotal;
	}

	public List<PageContent> getPageContent() {
		return pageContent;
	}

}
