/*
 * Paged response of TipsInfo entries. The page number, page total and item total are Strings, so
 * no numeric range is enforced, and the list setter keeps the caller's list instance rather than a
 * copy.
 */
package com.quaririo.bean;

import java.util.List;

public class TipsDetailResponse {
	private String pageId;   // 当前页码
	private String pageTotal;  //页数总和
	private List<TipsInfo> pageContent;
	private String itemTotal;

	public String getPageId() {
		return pageId;
	}

	public void setPageId(String pageId) {
		this.pageId = pageId;
	}

	public String getPageTotal() {
		return pageTotal;
	}

	public void setPageTotal(String pageTotal) {
		this.pageTotal = pageTotal;
	}

	public List<TipsInfo> getPageContent() {
		return pageContent;
	}

	public void setPageContent(List<TipsInfo> pageContent) {
		this.pageContent = pageContent;
	}

	public String getItemTotal() {
		return itemTotal;
	}

	public void setItemTotal(String itemTotal) {
		this.itemTotal = itemTotal;
	}

}
