/*
 * Read-only list row for one tip: tip id, title, author id, nickname and photo, collect, praise
 * and comment counts, a thumbnail, and the original width and height of the first picture. Counts
 * and sizes are strings and must be parsed before any arithmetic; SkillDetailResponse carries
 * these same fields along with more.
 */
package com.quaririo.bean;

public class PageContent {
	private String tipId;
	private String memberId;
	private String title;
	private String memberNickName;
	private String memberPhoto;
	private String collectNum;
	private String praiseNum;
	private String commentsNum;
	private String thumbnail;
	private String originalFirstPictureWidth;
	private String originalFirstPictureHeight;

	public String getTipId() {
		return tipId;
	}

	public String getMemberId() {
		return memberId;
	}

	public String getTitle() {
		return title;
	}

	public String getMemberNickName() {
		return memberNickName;
	}

	public String getMemberPhoto() {
		return memberPhoto;
	}

	public String getCollectNum() {
		return collectNum;
	}

	public String getPraiseNum() {
		return praiseNum;
	}

	public String getCommentsNum() {
		return commentsNum;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public String getOriginalFirstPictureWidth() {
		return originalFirstPictureWidth;
	}

	public String getOriginalFirstPictureHeight() {
		return originalFirstPictureHeight;
	}

}
