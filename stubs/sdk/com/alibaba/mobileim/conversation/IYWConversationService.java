// Stand-in for the OpenIM SDK's conversation service (not the real SDK): keeps the conversations in memory.
package com.alibaba.mobileim.conversation;

import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class IYWConversationService {
	/** A custom-view conversation's id is this prefix plus its identity. */
	private static final String CUSTOM_PREFIX = "custom_view_conversation";
	private final List<YWConversation> mConversations = new ArrayList<YWConversation>();

	/** The stand-in receives no messages, so nothing is ever unread. */
	public int getAllUnreadCount() {
		return 0;
	}

	/**
	 * The listener is dropped and never called, whereas the real SDK calls it when the unread
	 * total changes.
	 */
	public void addTotalUnreadChangeListener(IYWConversationUnreadChangeListener listener) {
	}

	public void updateOrCreateCustomViewConversation(YWCustomConversationUpdateModel model) {
		YWConversation conversation = open(CUSTOM_PREFIX + model.mIdentity, model.mContent, null);
		conversation.mTime = model.mLastestTime;
	}

	public synchronized YWConversation getCustomViewConversationByConversationId(String identity) {
		for (YWConversation conversation : mConversations) {
			if (conversation.getConversationId().equals(CUSTOM_PREFIX + identity)) {
				return conversation;
			}
		}
		return null;
	}

	public synchronized void setTopConversation(YWConversation conversation) {
		if (conversation != null) {
			conversation.mTop = true;
		}
	}

	synchronized YWConversation open(String conversationId, String title, Intent chatIntent) {
		YWConversation conversation = null;
		for (YWConversation c : mConversations) {
			if (c.getConversationId().equals(conversationId)) {
				conversation = c;
			}
		}
		if (conversation == null) {
			conversation = new YWConversation(conversationId);
			mConversations.add(conversation);
		}
		conversation.mTitle = title;
		conversation.mChatIntent = chatIntent;
		conversation.mTime = System.currentTimeMillis();
		return conversation;
	}

	/** Pinned ones first, then the latest first. */
	synchronized List<YWConversation> list() {
		List<YWConversation> list = new ArrayList<YWConversation>(mConversations);
		Collections.sort(list, new Comparator<YWConversation>() {
			@Override
			public int compare(YWConversation a, YWConversation b) {
				if (a.mTop != b.mTop) {
					return a.mTop ? -1 : 1;
				}
				return a.mTime == b.mTime ? 0 : (a.mTime > b.mTime ? -1 : 1);
			}
		});
		return list;
	}
}
