// Stand-in for the OpenIM SDK's YWAPI (not the real SDK): one in-memory kit per process.
package com.alibaba.mobileim;

public class YWAPI {
	private static YWIMKit sKit;

	public static void enableSDKLogOutput(boolean enable) {
	}

	public static synchronized YWIMKit getIMKitInstance() {
		if (sKit == null) {
			sKit = new YWIMKit();
		}
		return sKit;
	}
}
