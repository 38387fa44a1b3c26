/*
 * Runs OAuth2 authorization through the Weibo SDK's SsoHandler and, when the returned token is
 * valid, saves it and passes it to the inherited login callback. login builds AuthInfo from the
 * fixed key, redirect URL and scope, then starts authorization with an AuthListener that parses
 * the Bundle it receives.
 */
package com.quaririo.utils;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;

public class LoginWeiBoUtil extends AbstractLoginUtil{

	// 缓存的Token
	private Oauth2AccessToken mAccessToken;
	private SsoHandler mSsoHandler;
	private AuthInfo mAuthInfo;

	private static final String APP_KEY = "YOUR_WEIBO_APP_KEY"; // 替换为openAPI平台申请的App Support Key
	private static final String REDIRECT_URL = "https://www.baidu.com";
	private static final String SCOPE = "email,direct_messages_read,direct_messages_write," + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
			+ "follow_app_official_microblog," + "invitation_write";

	@Override
	protected void login(Activity context) {
		this.context = context;
		mAuthInfo = new AuthInfo(this.context, APP_KEY, REDIRECT_URL, SCOPE);
		// 创建 SsoHandler 实例，用于通用授权及 SSO 授权
		mSsoHandler = new SsoHandler(context, mAuthInfo);
		// 发起 SSO 登陆
		mSsoHandler.authorize(new AuthListener());
	}

	/**
	 * Null until login has run; afterwards it is the handler created there.
	 */
	public SsoHandler getmSsoHandler() {
		return mSsoHandler;
	}
	
	/**
	 * These return the same constants that login passes to AuthInfo.
	 */
	public static String getAppKey() {
		return APP_KEY;
	}

	public static String getRedirectUrl() {
		return REDIRECT_URL;
	}

	public static String getScope() {
		return SCOPE;
	}

	// 接收授权回调的 WeiboAuthListener
	private class AuthListener implements WeiboAuthListener {

		@Override
		public void onComplete(Bundle values) {
			MyDebug.printD("quaririo", "onComplete: ");
			// 从 Bundle 中解析 Token
			mAccessToken = Oauth2AccessToken.parseAccessToken(values);

			// The token is written to storage before the callback runs.
			if (mAccessToken.isSessionValid()) {
				// 保存 Token
				AccessTokenKeeper.writeAccessToken(context.getApplicationContext(), mAccessToken);
				if(unionLoginCallBack != null){
					unionLoginCallBack.onSuccess(mAccessToken);
				}
			} else {
				// 授权无效时附带返回的 code 一起提示
				String code = values.getString("code");
				// With a code of abc the toast shows the base text, a line break and "Obtained the
				// code: abc"; with no code only the base text.
				String message = "授权失败";
				if (!TextUtils.isEmpty(code)) {
					message = message + "\nObtained the code: " + code;
				}
				ToastUtil.diaplayMesShort(context, message);
			}
		}

		/**
		 * Cancel and SDK exceptions end silently, with no toast and no callback.
		 */
		@Override
		public void onCancel() {

		}

		@Override
		public void onWeiboException(WeiboException e) {

		}
	}

}
