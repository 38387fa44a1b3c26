// Stand-in for Umeng push's UmengRegistrar (not the real SDK).
package com.umeng.message;

import android.content.Context;

import java.util.UUID;

public class UmengRegistrar {
	private static String sRegistrationId;

	/** The device token, made on the first registration of the process. */
	static synchronized String register() {
		if (sRegistrationId == null) {
			sRegistrationId = UUID.randomUUID().toString().replace("-", "");
		}
		return sRegistrationId;
	}

	/** "" until PushAgent.enable has registered. */
	public static synchronized String getRegistrationId(Context context) {
		return sRegistrationId == null ? "" : sRegistrationId;
	}
}
