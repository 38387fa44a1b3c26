// Stand-in for the WeChat SDK's IWXAPI (not the real SDK): WeChat answers every request with success;
// an auth code carries the account in ACCOUNT.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import java.util.UUID;

public class IWXAPI {
	private static final String KEY_TYPE = "_wxapi_command_type";
	private static final String KEY_ERR_CODE = "_wxapi_baseresp_errcode";
	private static final String KEY_CODE = "_wxapi_sendauth_resp_token";
	/** The WeChat account on this device; stable for the process. */
	public static String ACCOUNT = UUID.randomUUID().toString().replace("-", "");
	/** The last request sent to WeChat. */
	public static BaseReq lastReq;
	private final Context mContext;

	IWXAPI(Context context) {
		mContext = context;
	}

	public boolean registerApp(String appId) {
		return true;
	}

	public boolean isWXAppInstalled() {
		return true;
	}

	/** WeChat answers by starting the app's <package>.wxapi.WXEntryActivity with the response. */
	public boolean sendReq(BaseReq req) {
		lastReq = req;
		String pkg = mContext.getPackageName();
		final Intent intent = new Intent().setClassName(pkg, pkg + ".wxapi.WXEntryActivity")
				.putExtra(KEY_TYPE, req.getType()).putExtra(KEY_ERR_CODE, BaseResp.ErrCode.ERR_OK);
		if (req.getType() == 1) {
			intent.putExtra(KEY_CODE, ACCOUNT + "." + UUID.randomUUID().toString().replace("-", ""));
		}
		if (!(mContext instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				mContext.startActivity(intent);
			}
		});
		return true;
	}

	/** Rebuilds WeChat's response from the Intent and hands it to the handler; false if it carries none. */
	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		if (intent == null || !intent.hasExtra(KEY_TYPE)) {
			return false;
		}
		BaseResp resp;
		if (intent.getIntExtra(KEY_TYPE, 0) == 1) {
			SendAuth.Resp authResp = new SendAuth.Resp();
			authResp.code = intent.getStringExtra(KEY_CODE);
			resp = authResp;
		} else {
			resp = new SendMessageToWX.Resp();
		}
		resp.errCode = intent.getIntExtra(KEY_ERR_CODE, BaseResp.ErrCode.ERR_OK);
		handler.onResp(resp);
		return true;
	}
}
