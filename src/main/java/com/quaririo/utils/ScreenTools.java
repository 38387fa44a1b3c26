package com.quaririo.utils;

import android.content.Context;

public class ScreenTools {
	private static ScreenTools mScreenTools;
	private Context context;

	private ScreenTools(Context context) {
		this.context = context.getApplicationContext();
	}

	public static ScreenTools instance(Context context) {
		if (mScreenTools == null) {
			mScreenTools = new ScreenTools(context);
		}
		return mScreenTools;
	}

	public int dip2px(float dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** 屏幕宽度(px) */
	public int getScreenWidth() {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
