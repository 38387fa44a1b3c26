/*
 * Passes the SDK-supplied pointcut to its parent and adds no behaviour of its own.
 */
package com.quaririo.openimui.utils;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMConversationListUI;

/**
 * 会话列表UI定制，由IMCustomUiHelper绑定，SDK以Pointcut反射创建
 */
public class ConversationListUICustom extends IMConversationListUI {

	public ConversationListUICustom(Pointcut pointcut) {
		super(pointcut);
	}
}
