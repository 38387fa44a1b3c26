// Stand-in for the QQ SDK's UserInfo (not the real SDK): answers with the profile in NICKNAME/FIGURE_URL.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
	/** The QQ profile on this device. */
	public static String NICKNAME = "QQ用户";
	public static String FIGURE_URL = "";
	private final QQToken mToken;

	public UserInfo(Context context, QQToken token) {
		mToken = token;
	}

	/** Answers on the main thread; an invalid token gets an error. */
	public void getUserInfo(final IUiListener listener) {
		final boolean valid = mToken != null && mToken.isSessionValid();
		final JSONObject response = new JSONObject();
		try {
			response.put("ret", 0).put("nickname", NICKNAME).put("figureurl_qq_2", FIGURE_URL);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (valid) {
					listener.onComplete(response);
				} else {
					listener.onError(new UiError(100030, "token invalid", null));
				}
			}
		});
	}
}
