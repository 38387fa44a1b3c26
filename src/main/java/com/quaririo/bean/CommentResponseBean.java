/*
 * Paged result bean for CommentContent items, with the same four fields as the other paged
 * responses. setPageContent stores the given list reference, so later changes to that list show
 * through getPageContent.
 */
package com.quaririo.bean;

import java.util.List;

public class CommentResponseBean {
	private String pageId;     // 当前页码
	private String pageTotal;  // 总页码
	private List<CommentContent> pageContent;   // 内容
	private String itemTotal;                  // 总条目
	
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
	public List<CommentContent> getPageContent() {
		return pageContent;
	}
	public void setPageContent(List<CommentContent> pageContent) {
		this.pageContent = pageContent;
	}
	public String getItemTotal() {
		return itemTotal;
	}
	public void setItemTotal(String itemTotal) {
		this.itemTotal = itemTotal;
	}
	
	

	

}
