// Stand-in for the OpenIM SDK's login service (not the real SDK): any non-empty user id and password log in.
package com.alibaba.mobileim;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.event.IWxCallback;

public class IYWLoginService {
	/** The user id of the last successful login, for tests. */
	public static String userId;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	IYWLoginService() {
	}

	public void login(YWLoginParam param, final IWxCallback callback) {
		final boolean ok = !TextUtils.isEmpty(param.mUserId) && !TextUtils.isEmpty(param.mPassword);
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (ok) {
					userId = param.mUserId;
					callback.onSuccess();
				} else {
					callback.onError(-1, "empty user id or password");
				}
			}
		});
	}

	public void logout(final IWxCallback callback) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				callback.onSuccess();
			}
		});
	}
}
