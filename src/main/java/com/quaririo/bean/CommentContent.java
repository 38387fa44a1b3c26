/*
 * Read-only record of one comment: its text, creation time and the commenter's id, nickname and
 * head photo, all kept as strings and exposed through getters only.
 */
package com.quaririo.bean;

public class CommentContent {
	private String commentContent;
	private String commenterHeadPhoto;
	private String commenterId;
	private String commenterNickName;
	private String createTime;

	public String getCommentContent() {
		return commentContent;
	}

	public String getCommenterHeadPhoto() {
		return commenterHeadPhoto;
	}

	public String getCommenterId() {
		return commenterId;
	}

	public String getCommenterNickName() {
		return commenterNickName;
	}

	public String getCreateTime() {
		return createTime;
	}

}
