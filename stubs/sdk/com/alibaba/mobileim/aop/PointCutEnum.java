// Stand-in for the OpenIM SDK's PointCutEnum (not the real SDK).
package com.alibaba.mobileim.aop;

public enum PointCutEnum {
	CONVERSATION_FRAGMENT_UI_POINTCUT, CONVERSATION_FRAGMENT_OPERATION_POINTCUT
}
