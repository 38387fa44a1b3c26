/*
 * Starts OpenIM in order: binds the custom conversation-list advice first, then initialises the
 * SDK through OpenIMLoginHelper. It then turns SDK log output on or off from the debug flag.
 */
package com.quaririo.openimui.utils;

import android.app.Application;

import com.alibaba.mobileim.YWAPI;
import com.quaririo.app.SystemConfig;

/**
 * 初始化OpenIM SDK
 *
 */
public class InitHelper {
    /**
     * 初始化openIM SDK
     * @param application
     */
    public static void initYWSDK(Application application){
        //绑定自定义会话列表
        IMCustomUiHelper.initCustom();

        OpenIMLoginHelper.getInstance().initSDK(application);

        //按调试开关决定是否输出SDK日志
        YWAPI.enableSDKLogOutput(SystemConfig.IS_DEBUG);
    }
}
