/*
 * Paged list of MallPageContent entries, with page number, page total and item total kept as
 * Strings. Nothing converts them, so a caller comparing pageId with pageTotal must parse both
 * first.
 */
package com.quaririo.bean;

import java.util.List;

/**
 * 积分商城
 */
public class JiFenMallResponse {
	private String pageId;
	private String pageTotal;
	private List<MallPageContent> pageContent;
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
	public List<MallPageContent> getPageContent() {
		return pageContent;
	}
	public void setPageContent(List<MallPageContent> pageContent) {
		this.pageContent = pageContent;
	}
	public String getItemTotal() {
		return itemTotal;
	}
	public void setItemTotal(String itemTotal) {
		this.itemTotal = itemTotal;
	}

}
