/*
 * Holds a vote post's details: ids, title, anonymity, time, place, praise and vote state and
 * counts, its option list and its poster. Praise and vote fields have setters, so they can be
 * changed in place. Title, place, time, anonymity, options and member have only getters.
 */
package com.quaririo.bean;

import java.util.List;

public class VoteDetails {
	private String id;
	private String circleId;
	private String title;
	private String anonymous;
	private String createTime;
	private String place;
	private String praiseFlag;
	/**
	 * This count is kept as a string, so callers that change it must parse it and format it again.
	 */
	private String praiseNum;
	private String vote_flag;
	private String vote_total_num;
	/**
	 * Null until filled. getOptions returns this same list, so changes made through it change this
	 * object.
	 */
	private List<PostVoteOption> options;
	private GraphicDetails.Member member;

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

	public String getTitle() {
		return title;
	}

	public String getAnonymous() {
		return anonymous;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getPlace() {
		return place;
	}

	public String getPraiseFlag() {
		return praiseFlag;
	}

	public void setPraiseFlag(String praiseFlag) {
		this.praiseFlag = praiseFlag;
	}

	public String getPraiseNum() {
		return praiseNum;
	}

	public void setPraiseNum(String praiseNum) {
		this.praiseNum = praiseNum;
	}

	public String getVote_flag() {
		return vote_flag;
	}

	public void setVote_flag(String vote_flag) {
		this.vote_flag = vote_flag;
	}

	public String getVote_total_num() {
		return vote_total_num;
	}

	public void setVote_total_num(String vote_total_num) {
		this.vote_total_num = vote_total_num;
	}

	public List<PostVoteOption> getOptions() {
		return options;
	}

	public GraphicDetails.Member getMember() {
		return member;
	}

}
