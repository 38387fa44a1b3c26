/*
 * Receives the WeChat SDK's callback intents and turns their responses into app actions. Both
 * onCreate and onNewIntent pass the delivered intent to the SDK, which calls back onResp on this
 * activity. For a successful login response, the authorization code is sent with the app id and
 * secret to the token URL. The parsed token fields are then broadcast as a "weixinlogin" intent
 * limited to this package. Share results and failures only show a toast, and each outcome ends by
 * finishing the activity.
 */
package com.quaririo.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.quaririo.app.SystemConfig;
import com.quaririo.bean.WXTokenBean;
import com.quaririo.utils.MyDebug;
import com.quaririo.utils.ToastUtil;
import com.quaririo.utils.http.QuariRioHttpClient;
import com.quaririo.utils.http.RequestParams;
import com.quaririo.utils.http.TypeGsonHttpResponseHandler;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 获取微信信息的activity
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	/**
	 * Created in onCreate, so onNewIntent relies on onCreate having already run.
	 */
	private IWXAPI api;
	private Context context;
	/**
	 * Kept as a field, so it survives later responses delivered to the same instance through
	 * onNewIntent.
	 */
	private String code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		context = this;
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
		api.handleIntent(getIntent(), this);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so a later getIntent returns this one rather than the
		// launching intent.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp resp) {

		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			// Type 1 is a login authorization response and type 2 a share response, as the inline
			// notes mark.
			if (1 == resp.getType()) { // 登陆发送验证
				SendAuth.Resp authResp = (SendAuth.Resp) resp;
				this.code = authResp.code;
				MyDebug.printV("quaririo", "微信登陆成功回调响应获得code: " + code);
			} else if (2 == resp.getType()) { // 分享
				ToastUtil.diaplayMesLong(context, "分享成功");
				finish();
				// This break leaves the whole switch, so a share never reaches the token request
				// below.
				break;
			}
			// Reached for login responses and for any type other than share; the token request
			// runs only when a non-empty code is held.
			if (!TextUtils.isEmpty(this.code)) {
				// 获取access_token
				RequestParams params = new RequestParams();
				params.put("appid", "YOUR_WX_APP_ID");
				params.put("secret", "YOUR_WX_APP_SECRET");
				params.put("code", this.code);
				params.put("grant_type", "authorization_code");
				// The handler is typed with WXTokenBean, so onSuccess receives the already parsed
				// token response.
				QuariRioHttpClient.sendMsgToServer(false,
						SystemConfig.WIN_XIN_GET_TOKEN_URL, "access_token", params,
						new TypeGsonHttpResponseHandler<WXTokenBean>(this,
								false, WXTokenBean.class) {

							@Override
							public void onSuccess(int statusCode,
									WXTokenBean response) {
								Intent loginBroadcast = new Intent("weixinlogin");
								// Restricting the package limits delivery to receivers inside this
								// app.
								loginBroadcast.setPackage(WXEntryActivity.this.getPackageName());
								loginBroadcast.putExtra("access_token",
										response.getAccess_token());
								loginBroadcast.putExtra("openid",
										response.getOpenid());
								loginBroadcast.putExtra("expires_in",
										response.getExpires_in());
								loginBroadcast.putExtra("refresh_token",
										response.getRefresh_token());
								loginBroadcast.putExtra("scope", response.getScope());
								sendBroadcast(loginBroadcast);
								finish();
							}

							@Override
							public void onFailure(int statusCode, String mErrorMsg) {
								ToastUtil.diaplayMesShort(context, "获取微信信息失败,请稍后再试");
								finish();
							}
						});

			} else {
				ToastUtil.diaplayDebugToast(context, "code为空");
				ToastUtil.diaplayMesShort(context, "获取微信信息失败,请稍后再试");
				finish();
			}
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			// Cancelled or denied logins close without a message; only shares tell the user.
			if (2 == resp.getType())
				ToastUtil.diaplayMesLong(context, "分享取消");
			finish();
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			if (2 == resp.getType())
				ToastUtil.diaplayMesLong(context, "分享被拒绝");
			finish();
			break;
		// Any other error code closes the activity without a message.
		default:
			finish();
			break;
		}
	}
}
