/*
 * Pairs a String topType with a YWConversation object. Both are plain fields with a getter and
 * setter each and start as null.
 */
package com.quaririo.bean;

import com.alibaba.mobileim.conversation.YWConversation;

public class MultiItemConversationBean {
	private String topType;
	private YWConversation conversation;
	public String getTopType() {
		return topType;
	}
	public void setTopType(String topType) {
		this.topType = topType;
	}
	public YWConversation getConversation() {
		return conversation;
	}
	public void setConversation(YWConversation conversation) {
		this.conversation = conversation;
	}
	

}
