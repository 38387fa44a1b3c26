/*
 * Read-only record with two head photos, a nickname, content, creation time, title and comment
 * object id. The getters getoNickName and getoHeadPhoto keep the lower-case o that starts their
 * field names.
 */
package com.quaririo.bean;

public class TipsInfo {
	private String oNickName;
	private String oHeadPhoto;
	private String headPhoto;
	private String content;
	private String createTime;
	private String title;
	private String commentObjId;

	public String getoNickName() {
		return oNickName;
	}

	public String getoHeadPhoto() {
		return oHeadPhoto;
	}

	public String getHeadPhoto() {
		return headPhoto;
	}

	public String getContent() {
		return content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getTitle() {
		return title;
	}

	public String getCommentObjId() {
		return commentObjId;
	}

}
