/*
 * Paged response listing TopicVotingItem entries, with String page fields. The getter returns the
 * stored list itself, so a caller that adds or removes items changes this object's contents.
 */
package com.quaririo.bean;

import java.util.List;

public class TopicVotingRecordsResponse {
	private String pageId;
	private String pageTotal;
	private List<TopicVotingItem> pageContent;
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
	public List<TopicVotingItem> getPageContent() {
		return pageContent;
	}
	public void setPageContent(List<TopicVotingItem> pageContent) {
		this.pageContent = pageContent;
	}
	public String getItemTotal() {
		return itemTotal;
	}
	public void setItemTotal(String itemTotal) {
		this.itemTotal = itemTotal;
	}

}
