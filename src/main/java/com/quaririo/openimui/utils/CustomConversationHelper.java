/*
 * Creates or updates a custom-view conversation entry through the IM kit held by
 * OpenIMLoginHelper, stamping it with the current time. It does nothing while no kit is available.
 */
package com.quaririo.openimui.utils;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWCustomConversationUpdateModel;

/**
 * 自定义会话("评论"、"点赞")
 */
public class CustomConversationHelper {
	/**
	 * 创建或更新自定义View会话，会话id为"custom_view_conversation"+conversationId
	 * @param conversationId 会话标识
	 * @param content 显示内容
	 */
	public static void addCustomViewConversation(String conversationId, String content) {
		YWIMKit imKit = OpenIMLoginHelper.getInstance().getIMKit();
		// Without a kit there is no conversation service, so the update is skipped silently.
		if (imKit == null) {
			return;
		}
		IYWConversationService conversationService = imKit.getConversationService();
		YWCustomConversationUpdateModel model = new YWCustomConversationUpdateModel();
		model.setIdentity(conversationId);
		model.setContent(content);
		// Stamped with the call time in milliseconds.
		model.setLastestTime(System.currentTimeMillis());
		conversationService.updateOrCreateCustomViewConversation(model);
	}
}
