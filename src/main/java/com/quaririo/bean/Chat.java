/*
 * Serializable data holder for one chat topic: id, title, counts, background and main images,
 * creation time, summary and admin name and photo. Every field is a String, and Serializable lets
 * an instance travel in Intent extras or Bundles.
 */
package com.quaririo.bean;

import java.io.Serializable;

public class Chat implements Serializable {
	private String id;
	private String title;
	/**
	 * Counts such as articleNum, joinNum and praiseNun are strings, so readers must parse them
	 * before doing arithmetic.
	 */
	private String articleNum;
	private String bgImage;
	/**
	 * Kept as the raw string received; any formatting is left to the code that displays it.
	 */
	private String createTime;
	private String joinNum;
	private String praiseNun;
	private String summary;
	private String adminName;
	private String adminPhoto;
	private String hotFlag;
	private String mainImg;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getArticleNum() {
		return articleNum;
	}

	public void setArticleNum(String articleNum) {
		this.articleNum = articleNum;
	}

	public String getBgImage() {
		return bgImage;
	}

	public void setBgImage(String bgImage) {
		this.bgImage = bgImage;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getJoinNum() {
		return joinNum;
	}

	public void setJoinNum(String joinNum) {
		this.joinNum = joinNum;
	}

	public String getPraiseNun() {
		return praiseNun;
	}

	public void setPraiseNun(String praiseNun) {
		this.praiseNun = praiseNun;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getAdminName() {
		return adminName;
	}

	public void setAdminName(String adminName) {
		this.adminName = adminName;
	}

	public String getAdminPhoto() {
		return adminPhoto;
	}

	public void setAdminPhoto(String adminPhoto) {
		this.adminPhoto = adminPhoto;
	}

	public void setHotFlag(String hotFlag) {
		this.hotFlag = hotFlag;
	}

	public String getMainImg() {
		return mainImg;
	}

	public void setMainImg(String mainImg) {
		this.mainImg = mainImg;
	}

}
