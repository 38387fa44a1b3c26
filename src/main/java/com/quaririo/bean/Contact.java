/*
 * Contact entry with a read-only head photo, nickname and user id, plus a mutable select flag that
 * stays false until setSelect changes it.
 */
package com.quaririo.bean;

public class Contact {
	private String headPhoto;
	private String nickName;
	private String userId;
	private boolean select;

	public String getHeadPhoto() {
		return headPhoto;
	}

	public String getNickName() {
		return nickName;
	}

	public String getUserId() {
		return userId;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

}
