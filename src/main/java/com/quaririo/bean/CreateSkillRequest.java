/*
 * Request bean with five String fields that constructRequest copies into the inherited map under
 * keys matching the field names. getRequest in the base class triggers that copy.
 */
package com.quaririo.bean;

import java.util.HashMap;

public class CreateSkillRequest extends AsyncHttpRequestBase {
	private String memberId;
	private String title;
	private String categoryId;
	/**
	 * Kept as a String and sent as given; nothing here checks it against desList or any other
	 * field.
	 */
	private String attachmentNum;
	private String desList;
	
	
	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getAttachmentNum() {
		return attachmentNum;
	}

	public void setAttachmentNum(String attachmentNum) {
		this.attachmentNum = attachmentNum;
	}

	public String getDesList() {
		return desList;
	}

	public void setDesList(String desList) {
		this.desList = desList;
	}

	/**
	 * The puts run in field order, but a HashMap keeps no insertion order, so code iterating the
	 * map may see the keys in any order.
	 */
	@Override
	protected HashMap<String, String> constructRequest() {
		request.put("memberId", memberId);
		request.put("title", title);
		request.put("categoryId", categoryId);
		request.put("attachmentNum", attachmentNum);
		request.put("desList", desList);
		
		return request;
	}

}
