/*
 * Theme with a topic id, name, thumbnail and SubTopic list, all read-only, plus a mutable gray
 * flag that starts false.
 */
package com.quaririo.bean;

import java.util.List;

public class QueryThemeResponse {
	private String topicId;
	private String name;
	private String thumbnail;
	private List<SubTopic> subTopic;
	private boolean gray;

	public String getTopicId() {
		return topicId;
	}

	public String getName() {
		return name;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public List<SubTopic> getSubTopic() {
		return subTopic;
	}

	public boolean isGray() {
		return gray;
	}

	public void setGray(boolean gray) {
		this.gray = gray;
	}

}
