// Stand-in for Umeng push's PushAgent (not the real SDK): keeps its handlers, registers with a generated token.
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class PushAgent {
	private static PushAgent sInstance;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private UmengMessageHandler mMessageHandler = new UmengMessageHandler();
	private UmengNotificationClickHandler mNotificationClickHandler = new UmengNotificationClickHandler();

	private PushAgent() {
	}

	public static synchronized PushAgent getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new PushAgent();
		}
		return sInstance;
	}

	public static void sendSoTimeout(Context context, int timeout) {
	}

	public void setDebugMode(boolean debug) {
	}

	public void setNotificationPlaySound(int flag) {
	}

	public void onAppStart() {
	}

	public void setMessageHandler(UmengMessageHandler handler) {
		mMessageHandler = handler;
	}

	public UmengMessageHandler getMessageHandler() {
		return mMessageHandler;
	}

	public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
		mNotificationClickHandler = handler;
	}

	public UmengNotificationClickHandler getNotificationClickHandler() {
		return mNotificationClickHandler;
	}

	/**
	 * Unlike Umeng's SDK, which registers the device with its push service, this stub makes a
	 * random token locally and posts it to the callback.
	 */
	public void enable(final IUmengRegisterCallback callback) {
		final String token = UmengRegistrar.register();
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				callback.onRegistered(token);
			}
		});
	}

	public void disable(final IUmengUnregisterCallback callback) {
		final String token = UmengRegistrar.getRegistrationId(null);
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				callback.onUnregistered(token);
			}
		});
	}
}
