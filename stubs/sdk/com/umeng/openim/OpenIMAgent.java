// Stand-in for Umeng's OpenIMAgent (not the real SDK).
package com.umeng.openim;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class OpenIMAgent {
	private static OpenIMAgent sInstance;
	private final Context mContext;

	private OpenIMAgent(Context context) {
		mContext = context.getApplicationContext();
	}

	public static synchronized OpenIMAgent getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new OpenIMAgent(context);
		}
		return sInstance;
	}

	/** The Umeng app key from the manifest meta-data UMENG_APPKEY, or null. */
	public String getMessageBCAppkey() {
		try {
			ApplicationInfo info = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(),
					PackageManager.GET_META_DATA);
			return info.metaData == null ? null : info.metaData.getString("UMENG_APPKEY");
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public void init() {
	}
}
