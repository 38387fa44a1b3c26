// Stand-in for the OpenIM SDK's SysUtil (not the real SDK).
package com.alibaba.wxlib.util;

import android.app.Application;
import android.content.Context;

public class SysUtil {
	private static Application sApplication;

	public static void setApplication(Application application) {
		sApplication = application;
	}

	public static Application getApplication() {
		return sApplication;
	}

	/** The stand-in starts no separate TCMS service process. */
	public static boolean isTCMSServiceProcess(Context context) {
		return false;
	}
}
