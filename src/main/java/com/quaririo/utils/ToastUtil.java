package com.quaririo.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
	public static void diaplayMesShort(Context context, String msg) {
		Toast.makeText(context, msg == null ? "" : msg, Toast.LENGTH_SHORT).show();
	}

	public static void diaplayMesLong(Context context, String msg) {
		Toast.makeText(context, msg == null ? "" : msg, Toast.LENGTH_LONG).show();
	}

	/** 只在调试模式下显示 */
	public static void diaplayDebugToast(Context context, String msg) {
		if (MyDebug.isDebug) {
			diaplayMesShort(context, msg);
		}
	}
}
