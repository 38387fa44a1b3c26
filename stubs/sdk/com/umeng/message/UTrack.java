// Stand-in for Umeng push's UTrack (not the real SDK): records nothing.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UTrack {
	private static final UTrack sInstance = new UTrack();

	public static UTrack getInstance(Context context) {
		return sInstance;
	}

	public void trackMsgClick(UMessage msg) {
	}

	public void trackMsgDismissed(UMessage msg) {
	}
}
