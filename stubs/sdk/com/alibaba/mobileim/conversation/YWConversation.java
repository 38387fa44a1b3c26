// Stand-in for the OpenIM SDK's YWConversation (not the real SDK).
package com.alibaba.mobileim.conversation;

import android.content.Intent;

public class YWConversation {
	private final String mConversationId;
	String mTitle;
	boolean mTop;
	long mTime;
	/** Opens the chat of this conversation; null for custom-view conversations. */
	Intent mChatIntent;

	YWConversation(String conversationId) {
		mConversationId = conversationId;
	}

	public String getConversationId() {
		return mConversationId;
	}

	@Override
	public String toString() {
		return mTitle;
	}
}
