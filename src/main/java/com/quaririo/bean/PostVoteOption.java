/*
 * Vote option with an id, a url, a vote count and a selected marker; only voteNum and selected
 * have setters, so those two can be updated after loading.
 */
package com.quaririo.bean;

public class PostVoteOption {
	private String optionId;
	private String url;
	private String voteNum;
	private String selected;

	public String getOptionId() {
		return optionId;
	}

	public String getUrl() {
		return url;
	}

	public String getVoteNum() {
		return voteNum;
	}

	public void setVoteNum(String voteNum) {
		this.voteNum = voteNum;
	}

	public String getSelected() {
		return selected;
	}

	public void setSelected(String selected) {
		this.selected = selected;
	}

}
