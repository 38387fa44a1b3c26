/*
 * Starts a login through the Tencent SDK and hands the non-empty JSON response to the inherited
 * login callback. login creates the Tencent instance and a listener whose doComplete forwards to
 * unionLoginCallBack, while BaseUiListener.onComplete first filters out null and empty responses
 * with a failure toast.
 */
package com.quaririo.utils;

import android.app.Activity;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * 
 * 
 * <p>
 * Title:LoginQQUtil
 * </p>
 * <p>
 * Description: qq登陆工具类
 * </p>
 */
public class LoginQQUtil extends AbstractLoginUtil {

	private final String APP_ID_TEST = "YOUR_QQ_TEST_APP_ID";
	private final String API_KEY_TEST = "";
	private final String API_KEY = "YOUR_QQ_API_KEY";
	private Tencent mTencent;
	private IUiListener listener;

	/**
	 * Both getters return null until login has run.
	 */
	public Tencent getmTencent() {
		return mTencent;
	}

	public IUiListener getListener() {
		return listener;
	}

	private static final String APP_ID = "YOUR_QQ_APP_ID";

	public static String getAppId() {
		return APP_ID;
	}

	@Override
	protected void login(Activity context) {
		this.context = context;
		mTencent = Tencent.createInstance(APP_ID, context.getApplicationContext());
		listener = new BaseUiListener() {
			@Override
			protected void doComplete(JSONObject values) {
				MyDebug.printD("quaririo", "doComplete: ");
				if (unionLoginCallBack != null) {
					unionLoginCallBack.onSuccess(values);
				}
			}
		};

		if (mTencent != null) {
			// When the SDK already holds a valid session no login is started, so neither the
			// listener nor the callback fires on this call.
			if (!mTencent.isSessionValid()) { //会话不合法
				mTencent.login(context, "all", listener); //直接登陆
			}
		}
	}

	private class BaseUiListener implements IUiListener {

		@Override
		public void onComplete(Object response) {
			MyDebug.printD("quaririo", "onComplete: ");
			if (null == response) {
				ToastUtil.diaplayMesShort(context, "登录失败");
				return;
			}
			JSONObject jsonResponse = (JSONObject) response;
			// An empty JSON object is treated the same as a null response and never reaches
			// doComplete.
			if (null != jsonResponse && jsonResponse.length() == 0) {
				ToastUtil.diaplayMesShort(context, "登录失败");
				return;
			}
			doComplete(jsonResponse);
		}

		protected void doComplete(JSONObject values) {

		}

		@Override
		public void onError(UiError e) {
			// Errors are only logged and cancel does nothing, so the callback never receives a
			// failure.
			MyDebug.printD("quaririo", "onError: " + e.errorDetail);
		}

		@Override
		public void onCancel() {

		}
	}

}
