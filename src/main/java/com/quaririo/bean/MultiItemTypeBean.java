/*
 * Has the same two fields as FindNewResponse, a Chat list and a QueryThemeResponse list, each with
 * a getter and setter and null until set.
 */
package com.quaririo.bean;

import java.util.List;

public class MultiItemTypeBean {
	private List<Chat> hotChat;
    private List<QueryThemeResponse> topic;
	public List<Chat> getHotChat() {
		return hotChat;
	}
	public void setHotChat(List<Chat> hotChat) {
		this.hotChat = hotChat;
	}
	public List<QueryThemeResponse> getTopic() {
		return topic;
	}
	public void setTopic(List<QueryThemeResponse> topic) {
		this.topic = topic;
	}
	
	
}
