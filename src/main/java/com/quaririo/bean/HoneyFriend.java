/*
 * Pairs two counts, followedNum and followingNum, kept as strings, with one page of FocusContent
 * users; every field has a getter and a setter.
 */
package com.quaririo.bean;

import java.util.List;

public class HoneyFriend {
	private String followedNum;
	private String followingNum;
	private List<FocusContent> pageContent;

	public String getFollowedNum() {
		return followedNum;
	}

	public void setFollowedNum(String followedNum) {
		this.followedNum = followedNum;
	}

	public String getFollowingNum() {
		return followingNum;
	}

	public void setFollowingNum(String followingNum) {
		this.followingNum = followingNum;
	}

	public List<FocusContent> getPageContent() {
		return pageContent;
	}

	/**
	 * The list reference is stored as given, not copied.
	 */
	public void setPageContent(List<FocusContent> pageContent) {
		this.pageContent = pageContent;
	}

}
