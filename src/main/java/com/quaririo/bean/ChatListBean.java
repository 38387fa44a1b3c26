/*
 * Data holder for one post in a chat list: a ChatListHead, a list of Image entries, and the post's
 * ids, place, type, flags, counts, author nickname and photo, and text. Each field has a plain
 * getter and setter with no checks or conversion.
 */
package com.quaririo.bean;

import java.util.List;

public class ChatListBean {
	private ChatListHead head;
	/**
	 * Has no default, so it stays null until setLists is called.
	 */
	private List<Image> lists;
	private String id;
	private String circleId;
	private String createTime;
	private String place;
	private String type;
	/**
	 * Flags such as anonymous and praiseFlag are stored as strings, not booleans, so comparisons
	 * must use the exact values the producer sets.
	 */
	private String anonymous;
	/**
	 * The count is a string and must be parsed before any arithmetic.
	 */
	private String praiseNum;
	private String nickName;
	private String headPhoto;
	private String topicContent;
	private String praiseFlag;

	public ChatListHead getHead() {
		return head;
	}

	public void setHead(ChatListHead head) {
		this.head = head;
	}

	public List<Image> getLists() {
		return lists;
	}

	public void setLists(List<Image> lists) {
		this.lists = lists;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCircleId() {
		return circleId;
	}

	public void setCircleId(String circleId) {
		this.circleId = circleId;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getAnonymous() {
		return anonymous;
	}

	public void setAnonymous(String anonymous) {
		this.anonymous = anonymous;
	}

	public String getPraiseNum() {
		return praiseNum;
	}

	public void setPraiseNum(String praiseNum) {
		this.praiseNum = praiseNum;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getHeadPhoto() {
		return headPhoto;
	}

	public void setHeadPhoto(String headPhoto) {
		this.headPhoto = headPhoto;
	}

	public String getTopicContent() {
		return topicContent;
	}

	public void setTopicContent(String topicContent) {
		this.topicContent = topicContent;
	}

	public String getPraiseFlag() {
		return praiseFlag;
	}

	public void setPraiseFlag(String praiseFlag) {
		this.praiseFlag = praiseFlag;
	}

}
