// Stand-in for the OpenIM SDK's conversation-list UI advice (not the real SDK).
package com.alibaba.mobileim.aop.custom;

import com.alibaba.mobileim.aop.Pointcut;

public class IMConversationListUI {
	public IMConversationListUI(Pointcut pointcut) {
	}
}
