/*
 * Sends an authorization request with scope snsapi_userinfo through an IWXAPI client registered
 * under APP_ID, or shows a toast when the client app is not installed. The reply to sendReq is not
 * handled in this class.
 */
package com.quaririo.utils;

import android.app.Activity;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 
 * 
 * <p>
 * Title:LoginWeiXinUtil
 * </p>
 * <p>
 * Description: 微信登陆的工具类
 * </p>
 */
public class LoginWeiXinUtil extends AbstractLoginUtil {

	private IWXAPI api;
	public static final String APP_ID = "YOUR_WEIXIN_APP_ID";
	public static final String APP_SECRET = "YOUR_WEIXIN_APP_SECRET";

	/**
	 * 
	 * <p>
	 * Title: regToWx
	 * </p>
	 * <p>
	 * Description: 注册到微信的app id
	 * </p>
	 */
	private void regToWx() {
		api = WXAPIFactory.createWXAPI(context, APP_ID, true);
		api.registerApp(APP_ID);
	}

	@Override
	protected void login(Activity context) {
		// Must come before regToWx, which builds the API from this field.
		this.context = context;
		regToWx();
		if (api.isWXAppInstalled()) {
			SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			req.state = "mimooweixin";
			api.sendReq(req);
		} else {
			ToastUtil.diaplayMesLong(this.context, "您尚未安装微信客户端");
		}
	}
}
