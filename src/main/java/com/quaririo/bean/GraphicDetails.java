/*
 * Holds a post's detail: id, anonymous flag, creation time, place, praise state, the author as a
 * nested Member, and the body as a nested Post with a title and a list of PostGraphicContent. Only
 * praiseFlag and praiseNum have setters, so those two can be changed in place after loading while
 * every other value stays read-only.
 */
package com.quaririo.bean;

import java.util.List;

public class GraphicDetails {
	private String id;
	private String anonymous;
	private String createTime;
	private String place;
	private String praiseFlag;
	private String praiseNum;
	private Member member;
	private Post post;

	public String getId() {
		return id;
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

	public Member getMember() {
		return member;
	}

	public Post getPost() {
		return post;
	}

	/**
	 * Author of the post: member id, nickname and head photo, read-only.
	 */
	public static class Member {
		private String memberId;
		private String nickName;
		private String headPhoto;

		public String getMemberId() {
			return memberId;
		}

		public String getNickName() {
			return nickName;
		}

		public String getHeadPhoto() {
			return headPhoto;
		}
	}

	public static class Post {
		private String title;
		private List<PostGraphicContent> content;

		public String getTitle() {
			return title;
		}

		public List<PostGraphicContent> getContent() {
			return content;
		}
	}

}
