// Stand-in for the OpenIM SDK's AdviceBinder (not the real SDK): keeps the bound advice classes.
package com.alibaba.mobileim.aop;

import java.util.EnumMap;
import java.util.Map;

public class AdviceBinder {
	private static final Map<PointCutEnum, Class<?>> sAdvices = new EnumMap<PointCutEnum, Class<?>>(PointCutEnum.class);

	public static synchronized void bindAdvice(PointCutEnum pointcut, Class<?> advice) {
		sAdvices.put(pointcut, advice);
	}

	public static synchronized Class<?> getAdvice(PointCutEnum pointcut) {
		return sAdvices.get(pointcut);
	}
}
