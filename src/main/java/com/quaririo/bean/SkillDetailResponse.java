/*
 * Full detail of one tip: ids, title, category, thumbnail and first picture size, author, counts
 * for comments, praise, collect and forward, praise and collect markers, creation time text, share
 * data and two string lists. Most display fields have setters, so values such as isPraise and
 * praiseNum can be changed in place, while tipId, memberId, forwardNum, the share fields and both
 * lists stay read-only. The preview flag is a boolean; every other scalar is a string.
 */
package com.quaririo.bean;

import java.util.List;

public class SkillDetailResponse {
	private String tipId;
	private String title;
	private String categoryId;
	private String categoryName;
	private String thumbnail;
	private String originalFirstPictureWidth;
	private String originalFirstPictureHeight;
	private String memberId;
	private String memberPhoto;
	private String memberNickName;
	private String commentsNum;
	private String praiseNum;
	private String collectNum;
	private String forwardNum;
	/**
	 * isPraise and isCollect are strings, not booleans, so their values must be compared as text.
	 */
	private String isPraise;
	private String isCollect;
	private String createTimeStr;
	/**
	 * preview is the only boolean field here and starts false until setPreview is called.
	 */
	private boolean preview;
	private String shareUrl;
	private String shareImgUrl;
	private String shareTipsMsg;
	/**
	 * attachmentsList and attDescList are separate lists, and nothing here ties their sizes or
	 * positions together; the getters hand out the stored references.
	 */
	private List<String> attachmentsList;
	private List<String> attDescList;

	/**
	 * tipId has a getter only, so once loaded it cannot be changed through this class.
	 */
	public String getTipId() {
		return tipId;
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

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public String getOriginalFirstPictureWidth() {
		return originalFirstPictureWidth;
	}

	public void setOriginalFirstPictureWidth(String originalFirstPictureWidth) {
		this.originalFirstPictureWidth = originalFirstPictureWidth;
	}

	public String getOriginalFirstPictureHeight() {
		return originalFirstPictureHeight;
	}

	public void setOriginalFirstPictureHeight(String originalFirstPictureHeight) {
		this.originalFirstPictureHeight = originalFirstPictureHeight;
	}

	/**
	 * memberId, like tipId and forwardNum, has no setter.
	 */
	public String getMemberId() {
		return memberId;
	}

	public String getMemberPhoto() {
		return memberPhoto;
	}

	public void setMemberPhoto(String memberPhoto) {
		this.memberPhoto = memberPhoto;
	}

	public String getMemberNickName() {
		return memberNickName;
	}

	public void setMemberNickName(String memberNickName) {
		this.memberNickName = memberNickName;
	}

	public String getCommentsNum() {
		return commentsNum;
	}

	public void setCommentsNum(String commentsNum) {
		this.commentsNum = commentsNum;
	}

	public String getPraiseNum() {
		return praiseNum;
	}

	public void setPraiseNum(String praiseNum) {
		this.praiseNum = praiseNum;
	}

	public String getCollectNum() {
		return collectNum;
	}

	public void setCollectNum(String collectNum) {
		this.collectNum = collectNum;
	}

	public String getForwardNum() {
		return forwardNum;
	}

	public String getIsPraise() {
		return isPraise;
	}

	public void setIsPraise(String isPraise) {
		this.isPraise = isPraise;
	}

	public String getIsCollect() {
		return isCollect;
	}

	public void setIsCollect(String isCollect) {
		this.isCollect = isCollect;
	}

	public String getCreateTimeStr() {
		return createTimeStr;
	}

	public void setCreateTimeStr(String createTimeStr) {
		this.createTimeStr = createTimeStr;
	}

	public boolean isPreview() {
		return preview;
	}

	public void setPreview(boolean preview) {
		this.preview = preview;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public String getShareImgUrl() {
		return shareImgUrl;
	}

	public String getShareTipsMsg() {
		return shareTipsMsg;
	}

	public List<String> getAttachmentsList() {
		return attachmentsList;
	}

	public List<String> getAttDescList() {
		return attDescList;
	}

}
