/*
 * Read-only row with a title, creation time, photo, post id and circle id; fields and getters keep
 * snake_case names such as getPost_id.
 */
package com.quaririo.bean;

public class TopicVotingItem {
	private String title;
	private String create_time;
	private String photo;
	private String post_id;
	private String circle_id;

	public String getTitle() {
		return title;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getPhoto() {
		return photo;
	}

	public String getPost_id() {
		return post_id;
	}

	public String getCircle_id() {
		return circle_id;
	}

}
