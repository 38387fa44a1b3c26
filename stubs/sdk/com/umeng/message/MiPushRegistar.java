// Stand-in for Umeng's Xiaomi push registrar (not the real SDK).
package com.umeng.message;

import android.content.Context;
import android.os.Build;

public class MiPushRegistar {
	public static boolean checkDevice(Context context) {
		return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
	}

	public static void register(Context context, String appId, String appKey) {
	}
}
