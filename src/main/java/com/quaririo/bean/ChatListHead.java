/*
 * Plain holder for the header values described beside each field: eight String fields with getters
 * and setters and no logic, so every field stays null until set.
 */
package com.quaririo.bean;

public class ChatListHead {
	private String bgImage;  // 背景图片URL地址
	/**
	 * Counts such as this one are Strings, so any arithmetic needs parsing by the caller, and a
	 * non-numeric value is not rejected here.
	 */
	private String joinNum;  // 当前话题讨论人数
	private String articleNum;  // 话题帖子数量
	/**
	 * The getter and setter keep the spelling praiseNun. JavaBeans derive the property name from
	 * them, so renaming either one renames the property.
	 */
	private String praiseNun;  //点赞数
	private String summary;  // 话题简述
	private String createTime; // 话题创建时间
	private String adminName;  // 当前用户昵称
	private String adminPhoto;  // 当前用户头像URL地址
	public String getBgImage() {
		return bgImage;
	}
	public void setBgImage(String bgImage) {
		this.bgImage = bgImage;
	}
	public String getJoinNum() {
		return joinNum;
	}
	public void setJoinNum(String joinNum) {
		this.joinNum = joinNum;
	
	}
	public String getArticleNum() {
		return articleNum;
	}
	public void setArticleNum(String articleNum) {
		this.articleNum = articleNum;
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
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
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
	
	

}
