/*
 * Paged response whose pageContent is a list of ExchangeRecord. pageId, pageTotal and itemTotal
 * are Strings taken as given, and any field not set stays null, including the list itself.
 */
package com.quaririo.bean;

import java.util.List;

public class JiFenExchangeRecordResponse {
	private String pageId;
	private String pageTotal;
	private List<ExchangeRecord> pageContent;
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
	public List<ExchangeRecord> getPageContent() {
		return pageContent;
	}
	public void setPageContent(List<ExchangeRecord> pageContent) {
		this.pageContent = pageContent;
	}
	public String getItemTotal() {
		return itemTotal;
	}
	public void setItemTotal(String itemTotal) {
		this.itemTotal = itemTotal;
	}

}
