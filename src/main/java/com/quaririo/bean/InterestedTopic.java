/*
 * Read-only holder of a single topic id string.
 */
package com.quaririo.bean;

public class InterestedTopic {
	private String topicId;

	public String getTopicId() {
		return topicId;
	}

}
