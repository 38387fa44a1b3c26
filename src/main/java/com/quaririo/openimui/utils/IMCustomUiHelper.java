/*
 * Binds the custom conversation-list UI class and operation class to their conversation-fragment
 * pointcuts in the OpenIM advice binder.
 */
package com.quaririo.openimui.utils;

import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.aop.PointCutEnum;

/**
 * 初始化自定义会话列表
 *
 */
public class IMCustomUiHelper {
    public static void initCustom(){
        AdviceBinder.bindAdvice(PointCutEnum.CONVERSATION_FRAGMENT_UI_POINTCUT, ConversationListUICustom.class);
        // Called from InitHelper.initYWSDK, before the SDK itself is initialised.
        AdviceBinder.bindAdvice(PointCutEnum.CONVERSATION_FRAGMENT_OPERATION_POINTCUT, ConversationListOperationCustom.class);
    }
}
