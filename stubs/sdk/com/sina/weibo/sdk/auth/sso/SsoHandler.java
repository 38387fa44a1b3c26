// Stand-in for the Weibo SDK's SsoHandler (not the real SDK): authorizes the account in UID/TOKEN.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

import java.util.Random;
import java.util.UUID;

public class SsoHandler {
	/** The Weibo account on this device; stable for the process. */
	public static String UID = String.valueOf(1000000000L + new Random().nextInt(1000000000));
	public static String TOKEN = UUID.randomUUID().toString().replace("-", "");

	public SsoHandler(Activity activity, AuthInfo authInfo) {
	}

	/** The Bundle the Weibo client answers with. */
	public static Bundle authBundle() {
		Bundle values = new Bundle();
		values.putString("uid", UID);
		values.putString("access_token", TOKEN);
		values.putString("expires_in", "157679999");
		return values;
	}

	public void authorize(final WeiboAuthListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(authBundle());
			}
		});
	}

	/** The answer is delivered by authorize itself. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
