// Stand-in for Umeng push's UTrack (not the real SDK): keeps the messages tracked as clicked.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

import java.util.ArrayList;
import java.util.List;

public class UTrack {
	private static final UTrack sInstance = new UTrack();
	public static final List<UMessage> CLICKED = new ArrayList<UMessage>();

	public static UTrack getInstance(Context context) {
		return sInstance;
	}

	public void trackMsgClick(UMessage msg) {
		CLICKED.add(msg);
	}

	public void trackMsgDismissed(UMessage msg) {
	}
}
