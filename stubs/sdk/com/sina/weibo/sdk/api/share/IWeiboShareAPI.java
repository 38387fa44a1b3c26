// Stand-in for the Weibo SDK's share API (not the real SDK): every share succeeds.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

public class IWeiboShareAPI {
	/** The last request shared. */
	public static BaseRequest lastRequest;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	IWeiboShareAPI() {
	}

	public boolean registerApp() {
		return true;
	}

	public boolean isWeiboAppInstalled() {
		return true;
	}

	public int getWeiboAppSupportAPI() {
		return 10351;
	}

	/** The stand-in answers through onResponse directly, never through an Intent. */
	public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
		return false;
	}

	/** The Weibo client shares and answers the activity, when it is a Response. */
	public boolean sendRequest(final Activity activity, BaseRequest request) {
		lastRequest = request;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (activity instanceof IWeiboHandler.Response) {
					((IWeiboHandler.Response) activity).onResponse(new BaseResponse());
				}
			}
		});
		return true;
	}

	/** The web share: authorizes and shares, then completes with the token. */
	public boolean sendRequest(Activity activity, BaseRequest request, AuthInfo authInfo, String token,
			final WeiboAuthListener listener) {
		lastRequest = request;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(SsoHandler.authBundle());
			}
		});
		return true;
	}
}
