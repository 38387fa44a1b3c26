/*
 * Bundles a context and an optional Handler for login work, a static check on the saved user, and
 * integer codes for logout and auto-login outcomes.
 */
package com.quaririo.app;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.quaririo.bean.UserInfo;
import com.quaririo.utils.UserInfoHelper;

public class LoginManager {
	public static boolean isLogin() {
		UserInfo info = UserInfoHelper.getInstance().getUserInfo();
		// A saved user counts as logged in only when its password is non-empty; the token fields a
		// joint login stores are not checked here.
		return info != null && !TextUtils.isEmpty(info.getPassword());
	}
	protected Context context;
	protected Handler mHandler;

	public LoginManager(Context context) {
		this.context = context;
	}

	public LoginManager(Context context, Handler handler) {
		this(context);
		this.mHandler = handler;
	}

	/** 客户端已经注销 */
	public static final int CLIENT_IS_LOGOUT = 10;
	/** 自动登录成功 */
	public static final int AUTO_LOGIN_SUCCESS = 12;
	/** 自动登录失败 */
	public static final int AUTO_LOGIN_FAIL = 13;

}
