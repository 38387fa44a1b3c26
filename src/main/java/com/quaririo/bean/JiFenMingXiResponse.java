/*
 * Paged response holding MingXiPageContent entries. It differs from the other paged beans only in
 * element type, and like them it stores setter arguments directly with no copying or checks, so
 * unset fields are null.
 */
package com.quaririo.bean;

import java.util.List;

public class JiFenMingXiResponse {
	private String pageId;
	private String pageTotal;
	private List<MingXiPageContent> pageContent;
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
	public List<MingXiPageContent> getPageContent() {
		return pageContent;
	}
	public void setPageContent(List<MingXiPageContent> pageContent) {
		this.pageContent = pageContent;
	}
	public String getItemTotal() {
		return itemTotal;
	}
	public void setItemTotal(String itemTotal) {
		this.itemTotal = itemTotal;
	}

}
