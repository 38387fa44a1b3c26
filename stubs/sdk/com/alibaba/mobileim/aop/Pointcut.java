// Stand-in for the OpenIM SDK's Pointcut (not the real SDK).
package com.alibaba.mobileim.aop;

public class Pointcut {
}
