package com.quaririo.utils;

import android.util.Log;

/**
 * 日志开关，isDebug由SystemConfig.setUrl()设置
 */
public class MyDebug {
	public static boolean isDebug = false;

	public static void printV(String tag, String msg) {
		if (isDebug) {
			Log.v(tag, String.valueOf(msg));
		}
	}

	public static void printD(String tag, String msg) {
		if (isDebug) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void printI(String tag, String msg) {
		if (isDebug) {
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void printE(String tag, String msg) {
		if (isDebug) {
			Log.e(tag, String.valueOf(msg));
		}
	}
}
