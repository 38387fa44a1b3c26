/*
 * Starts a QQ, WeChat or Weibo login chosen by a type constant and forwards the SDK result to one
 * listener. login records the type and creates a fresh helper for that platform. The QQ and Weibo
 * helpers report through callbacks that cast their JSONObject or access token to T, so T must
 * match the platform used. The getters expose the QQ and Weibo SDK objects and return null until
 * the matching login has started.
 */
package com.quaririo.utils;

import android.app.Activity;

import com.quaririo.constant.QuariRioConstants;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;

public class JointLoginUtils<T> {

	private Activity context;

	private int loginType;

	private LoginQQUtil mLoginQQUtil;

	private LoginWeiXinUtil mLoginWeiXinUtil;

	private LoginWeiBoUtil mLoginWeiBoUtil;

	private JointLoginSdkReponseListener<T> jointLoginSdkReponseListener;

	public JointLoginUtils(Activity context) {
		this.context = context;

	}

	public void setJointLoginSdkReponseListener(
			JointLoginSdkReponseListener<T> jointLoginSdkReponseListener) {
		this.jointLoginSdkReponseListener = jointLoginSdkReponseListener;
	}

	public int getLoginType() {
		return loginType;
	}

	public void login(int loginType) {
		this.loginType = loginType;
		// An unknown type is still stored, but no login starts.
		switch (loginType) {
		case QuariRioConstants.TYPE_QQ:
			onQQLogin();
			break;
		case QuariRioConstants.TYPE_WEIXIN:
			onWeiXinLogin();
			break;
		case QuariRioConstants.TYPE_WEIBO:
			onWeiBoLogin();
			break;
		default:
			break;
		}

	}

	private void onQQLogin() {
		mLoginQQUtil = new LoginQQUtil();

		mLoginQQUtil
				.setUnionLoginCallBack(new AbstractLoginUtil.JointLoginCallBackListener<JSONObject>() {
					@Override
					public void onSuccess(JSONObject values) {
						if (jointLoginSdkReponseListener != null) {
							// The cast is unchecked, so a wrong T fails only where the listener
							// uses the value.
							jointLoginSdkReponseListener.onSuccess((T) values);
						}
					}

				});

		mLoginQQUtil.login(context);

	}

	/**
	 * No callback is set here, so a WeChat login never reaches the listener through this class.
	 */
	private void onWeiXinLogin() {
		mLoginWeiXinUtil = new LoginWeiXinUtil();

		mLoginWeiXinUtil.login(context);
	}

	private void onWeiBoLogin() {
		mLoginWeiBoUtil = new LoginWeiBoUtil();

		mLoginWeiBoUtil
				.setUnionLoginCallBack(new AbstractLoginUtil.JointLoginCallBackListener<Oauth2AccessToken>() {
					@Override
					public void onSuccess(Oauth2AccessToken values) {
						if (jointLoginSdkReponseListener != null) {
							jointLoginSdkReponseListener.onSuccess((T) values);
						}
					}

				});

		mLoginWeiBoUtil.login(context);
	}

	public Tencent getmTencent() {
		if (mLoginQQUtil != null) {
			return mLoginQQUtil.getmTencent();
		}
		return null;
	}


	public IUiListener getListener() {
		if (mLoginQQUtil != null) {
			return mLoginQQUtil.getListener();
		}
		return null;
	}




	public SsoHandler getmSsoHandler() {
		if (mLoginWeiBoUtil != null) {
			return mLoginWeiBoUtil.getmSsoHandler();
		}
		return null;
	}

	public interface JointLoginSdkReponseListener<T> {
		void onSuccess(T values);

	}

}
