// Stand-in for the OpenIM SDK's conversation-list operation advice (not the real SDK).
package com.alibaba.mobileim.aop.custom;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.conversation.YWConversation;

public class IMConversationListOperation {
	public IMConversationListOperation(Pointcut pointcut) {
	}

	public void onConversationItemClick(Fragment fragment, YWConversation conversation) {
	}

	/** true: the click is handled, the list opens nothing. */
	public boolean onItemClick(Fragment fragment, YWConversation conversation) {
		return false;
	}

	public boolean onConversationItemLongClick(Fragment fragment, YWConversation conversation) {
		return false;
	}

	/** null: the list opens its default chat. */
	public Intent getConversationItemClickIntent(Fragment fragment, YWConversation conversation) {
		return null;
	}
}
