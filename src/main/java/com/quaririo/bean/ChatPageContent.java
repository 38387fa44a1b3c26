/*
 * Read-only data holder for one chat page entry: ids, place, type, flags and counts as strings,
 * the poster as a GraphicDetails.Member, and a nested Post with a title and a list of Content.
 * There are no setters or constructors with arguments, so the fields can only be filled by writing
 * the private fields directly, for example through reflection.
 */
package com.quaririo.bean;

import java.util.List;

public class ChatPageContent {
	private String id;
	private String circleId;
	private String createTime;
	private String place;
	private String type;
	private String anonymous;
	private String praiseNum;
	private String praiseFlag;
	private GraphicDetails.Member member;
	private Post post;

	public String getId() {
		return id;
	}

	public String getCircleId() {
		return circleId;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getPlace() {
		return place;
	}

	public String getType() {
		return type;
	}

	public String getAnonymous() {
		return anonymous;
	}

	public String getPraiseNum() {
		return praiseNum;
	}

	public String getPraiseFlag() {
		return praiseFlag;
	}

	public GraphicDetails.Member getMember() {
		return member;
	}

	public Post getPost() {
		return post;
	}

	/**
	 * Static, so it can be created without an enclosing ChatPageContent instance.
	 */
	public static class Post {
		private String title;
		private List<Content> content;

		public String getTitle() {
			return title;
		}

		public List<Content> getContent() {
			return content;
		}
	}

}
