// Stand-in for the OpenIM SDK's IYWConversationUnreadChangeListener (not the real SDK).
package com.alibaba.mobileim.conversation;

public interface IYWConversationUnreadChangeListener {
	void onUnreadChange();
}
