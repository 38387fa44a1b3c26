// Stand-in for Umeng analytics (not the real SDK): records nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
	public static void setDebugMode(boolean debug) {
	}

	public static void openActivityDurationTrack(boolean track) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onPageStart(String pageName) {
	}

	public static void onPageEnd(String pageName) {
	}

	public static void onProfileSignIn(String puid) {
	}

	public static void onProfileSignIn(String provider, String puid) {
	}

	public static void onProfileSignOff() {
	}

	/**
	 * Umeng saves unsent data here before a process kill; this stub saves none.
	 */
	public static void onKillProcess(Context context) {
	}
}
