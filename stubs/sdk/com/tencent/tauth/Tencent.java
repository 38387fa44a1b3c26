// Stand-in for the QQ SDK's Tencent (not the real SDK): logs in the account in OPENID/TOKEN, every share succeeds.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;
import java.util.UUID;

public class Tencent {
	/** The QQ account on this device; stable for the process. */
	public static String OPENID = UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.US);
	public static String TOKEN = UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.US);
	/** The params of the last Qzone share. */
	public static Bundle lastShareParams;
	private final QQToken mQQToken = new QQToken();

	private Tencent() {
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
		return false;
	}

	public boolean isSessionValid() {
		return mQQToken.isSessionValid();
	}

	public QQToken getQQToken() {
		return mQQToken;
	}

	public void setAccessToken(String accessToken, String expiresIn) {
		mQQToken.setAccessToken(accessToken, expiresIn);
	}

	public void setOpenId(String openId) {
		mQQToken.setOpenId(openId);
	}

	/** The QQ client answers the listener with the account's token and openid. */
	public int login(Activity activity, String scope, IUiListener listener) {
		try {
			complete(listener, new JSONObject().put("ret", 0).put("openid", OPENID).put("access_token", TOKEN)
					.put("expires_in", "7776000"));
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		return 0;
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		lastShareParams = params;
		try {
			complete(listener, new JSONObject().put("ret", 0));
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	/** Answers on the main thread. */
	private static void complete(final IUiListener listener, final Object response) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(response);
			}
		});
	}
}
