/*
 * Holds two lists, hotChat of Chat and topic of QueryThemeResponse, each null until set. Its
 * fields match MultiItemTypeBean's.
 */
package com.quaririo.bean;

import java.util.List;

public class FindNewResponse {
private List<Chat> hotChat ;   //话题数据
private List<QueryThemeResponse> topic;  // 热门话题数据
public List<QueryThemeResponse> getTopic() {
	return topic;
}
public void setTopic(List<QueryThemeResponse> topic) {
	this.topic = topic;
}
public List<Chat> getHotChat() {
	return hotChat;
}
public void setHotChat(List<Chat> hotChat) {
	this.hotChat = hotChat;
}

}
