/*
 * Serializable record of a user's id, nickname and head photo, each readable and writable;
 * HoneyFriend holds a list of these as its page content.
 */
package com.quaririo.bean;

import java.io.Serializable;

public class FocusContent implements Serializable {
	private String id;
	private String nickName;
	private String headPhoto;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

}
