/*
 * Carries one page of a paged list: the page number, page total and item total as Strings, plus
 * the page's ChatPageContent entries. No field is validated or defaulted, so unset fields read as
 * null.
 */
package com.quaririo.bean;

import java.util.List;

public class ChatListResponse {
	private String pageId;   // 当前页码
	private String pageTotal;  // 页数总和
	private List<ChatPageContent> pageContent;
	private String itemTotal;   // 条目总和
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
	public List<ChatPageContent> getPageContent() {
		return pageContent;
	}
	public void setPageContent(List<ChatPageContent> pageContent) {
		this.pageContent = pageContent;
	}
	public String getItemTotal() {
		return itemTotal;
	}
	public void setItemTotal(String itemTotal) {
		this.itemTotal = itemTotal;
	}
	

}
