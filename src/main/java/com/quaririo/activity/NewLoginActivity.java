/*
 * Runs the login screen and signs a member in by one of several routes: a name and password typed
 * here, an e-mail login screen started for a result, or joint login through WeChat, QQ or Weibo.
 * initData first tries an automatic login from the stored user info, replaying either the password
 * login or the joint login with the saved id and token. Joint logins share the fields loginType,
 * unType, unMemberId, accessToken and requestBean. A click sets loginType, builds a fresh
 * JointLoginUtils and starts its login; the SDK result returns through a listener,
 * onActivityResult or the "weixinlogin" broadcast, and uniteLoginTask turns it into the server's
 * "unionLogin" call. Every successful login ends in whereShouldIGo, which picks the next screen
 * from the topic flag.
 */
package com.quaririo.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaririo.R;
import com.quaririo.app.SystemConfig;
import com.quaririo.app.UserInfoManger;
import com.quaririo.bean.JointLoginRequest;
import com.quaririo.bean.LoginRequest;
import com.quaririo.bean.QueryMemberReponse;
import com.quaririo.bean.WXTokenBean;
import com.quaririo.constant.QuariRioConstants;
import com.quaririo.utils.AccessTokenKeeper;
import com.quaririo.utils.JointLoginUtils;
import com.quaririo.utils.MyDebug;
import com.quaririo.utils.SPUtils;
import com.quaririo.utils.StringUtils;
import com.quaririo.utils.ToastUtil;
import com.quaririo.utils.UserInfoHelper;
import com.quaririo.utils.http.QuariRioHttpClient;
import com.quaririo.utils.http.TypeGsonHttpResponseHandler;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class NewLoginActivity extends AbsBaseFragmentActivity {

	private TextView tv_login;
	private ImageView iv_weixin, iv_qq, iv_weibo, iv_email, iv_arrow;
	private EditText et_pwd;
	private LinearLayout ll_union, ll_quick_login;
	private EditText et_username;
	private TextView tv_forgetpwd, tv_register;

	/** 联合登录时候的type **/
	private String unType = "";
	/**
	 * Third-party user id (QQ or WeChat openid, Weibo uid) for the pending joint login;
	 * clearParams resets it to empty after the server replies.
	 */
	private String unMemberId = "";
	/**
	 * Third-party access token for the pending joint login; doUniteLogin sends no request while
	 * this or unMemberId is empty.
	 */
	private String accessToken = "";
	/**
	 * 0 : qq 1 : weixin 2 : weibo 3 : email 4 : mobile
	 */
	private int loginType;
	/**
	 * Filled by doUniteLogin, which does not create it, so a new instance must exist before each
	 * call; the same object is passed to afterUniteLogin in the reply handler.
	 */
	private JointLoginRequest requestBean;

	/**
	 * Topic flag that sends the user straight to MainTabActivity; any other value, null included,
	 * leads to MainThemeSetting.
	 */
	private final String IS_SETTING_TOPIC = "1";
	/**
	 * Replaced on each WeChat, QQ or Weibo click and set to null by clearParams; onActivityResult
	 * forwards SDK results to it only while it is set.
	 */
	private JointLoginUtils jointLoginTools;
	/**
	 * Listener for the QQ profile request made by updateUserInfo.
	 */
	private IUiListener userInfoListener;

	@Override
	protected void initView() {
		tv_login = (TextView) this.findViewById(R.id.tv_login);
		iv_arrow = (ImageView) this.findViewById(R.id.iv_arrow);
		et_pwd = (EditText) this.findViewById(R.id.et_pwd);

		iv_weixin = (ImageView) this.findViewById(R.id.iv_weixin);
		iv_qq = (ImageView) this.findViewById(R.id.iv_qq);
		iv_weibo = (ImageView) this.findViewById(R.id.iv_weibo);
		iv_email = (ImageView) this.findViewById(R.id.iv_email);
		ll_union = (LinearLayout) this.findViewById(R.id.ll_union);

		et_username = (EditText) this.findViewById(R.id.et_username);
		ll_quick_login = (LinearLayout) this.findViewById(R.id.ll_quick_login);

		tv_forgetpwd = (TextView) this.findViewById(R.id.tv_forgetpwd);
		tv_register = (TextView) this.findViewById(R.id.tv_register);

		// 注册广播接收者
		IntentFilter filter = new IntentFilter("weixinlogin");
		// WeChat results arrive as this broadcast rather than through onActivityResult; onDestroy
		// unregisters the same receiver.
		registerReceiver(broadcastReceiver, filter);
	}

	/** 接收微信登录的广播 **/
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			MyDebug.printV("QuariRio", "WX进入广播-->>");
			// Packs the extras into a WXTokenBean for uniteLoginTask, which picks its branch by
			// loginType, so this yields a WeChat request only while loginType is still TYPE_WEIXIN
			// from the click.
			WXTokenBean wxTokenBean = new WXTokenBean();
			wxTokenBean.setAccess_token(intent.getStringExtra("access_token"));
			wxTokenBean.setOpenid(intent.getStringExtra("openid"));
			uniteLoginTask(wxTokenBean);
		}
	};

	@Override
	protected void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.tv_login:
			doMobile();
			break;
		case R.id.tv_register: {
			Intent intent = new Intent(this, MobileRegisterActivity.class);
			startActivityForResult(intent, QuariRioConstants.MOBILE_REGISTER_ACTIVITY_REQUEST_CODE);
		}
			break;
		case R.id.tv_forgetpwd: {
			Intent findPwd = new Intent(this, MobileRetryPwdActivity.class);
			startActivityForResult(findPwd, QuariRioConstants.MOBILE_RETRYPWD_ACTIVITY_REQUEST_CODE);
		}
			break;
		case R.id.ll_quick_login: {
			// Toggles the joint-login icon row; the arrow shows down while the row is visible and
			// up while it is hidden.
			if (ll_union.getVisibility() == View.GONE) {
				iv_arrow.setImageResource(R.drawable.login_bottom_arrow_down);
				ll_union.setVisibility(View.VISIBLE);
			} else {
				iv_arrow.setImageResource(R.drawable.login_bottom_arrow_up);
				ll_union.setVisibility(View.GONE);
			}
		}
			break;
		case R.id.iv_weixin:
			loginType = QuariRioConstants.TYPE_WEIXIN;
			doWeiXin();
			break;
		case R.id.iv_qq:
			loginType = QuariRioConstants.TYPE_QQ;
			doQQ();
			break;
		case R.id.iv_weibo:
			loginType = QuariRioConstants.TYPE_WEIBO;
			doWeiBo();
			break;
		case R.id.iv_email:
			doEmail();
			break;
		default:
			break;
		}
		// Runs after the switch, so loginType is set and the helper built by doWeiXin, doQQ or
		// doWeiBo exists before its SDK login starts.
		if (v.getId() == R.id.iv_weixin || v.getId() == R.id.iv_weibo || v.getId() == R.id.iv_qq) {
			jointLoginTools.login(loginType);
		}
	}

	private void doMobile() {
		String userName = et_username.getText().toString().trim();
		String passWord = et_pwd.getText().toString().trim();

		// No local check here; empty fields are sent as they are and a server error is shown by
		// the failure toast in autoCommonLogin.
		autoCommonLogin(userName, passWord);
	}

	@Override
	protected void setOnClickListener() {
		tv_login.setOnClickListener(this);
		iv_weixin.setOnClickListener(this);
		iv_qq.setOnClickListener(this);
		iv_weibo.setOnClickListener(this);
		iv_email.setOnClickListener(this);
		ll_quick_login.setOnClickListener(this);
		tv_forgetpwd.setOnClickListener(this);
		tv_register.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		SPUtils.clear(context);
		userInfo = UserInfoHelper.getInstance().getUserInfo();
		if (userInfo != null) {
			// A stored joint-login user gets loginType from its saved unType string, because
			// afterUniteLogin receives that field; an unknown unType leaves loginType as it was.
			int type = userInfo.getLoginType();
			switch (type) {
			case QuariRioConstants.TYPE_WEIXIN:
			case QuariRioConstants.TYPE_QQ:
			case QuariRioConstants.TYPE_WEIBO:
				if ("wechat".equals(userInfo.getUnType())) {
					loginType = QuariRioConstants.TYPE_WEIXIN;
				} else if ("weibo".equals(userInfo.getUnType())) {
					loginType = QuariRioConstants.TYPE_WEIBO;
				} else if ("qq".equals(userInfo.getUnType())) {
					loginType = QuariRioConstants.TYPE_QQ;
				}
				// Created here because doUniteLogin fills requestBean but never creates it.
				requestBean = new JointLoginRequest();
				doUniteLogin(userInfo.getUnMemberId(), userInfo.getAccessToken(), userInfo.getUnType());
				break;
			case QuariRioConstants.TYPE_EMAIL:
			case QuariRioConstants.TYPE_MOBILE:
				// E-mail and mobile users are signed in again with the stored name and password.
				autoCommonLogin(userInfo.getLoginName(), userInfo.getPassword());
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void configTitle() {

	}

	@Override
	protected int getMainViewId() {
		return R.layout.login_activity;
	}

	/**
	 * 自动登录
	 * 
	 * @param loginName
	 * @param password
	 */
	private void autoCommonLogin(final String loginName, final String password) {
		// Posts the "login" call; on success the cached user is set up, the analytics profile is
		// signed in with the member id and navigation follows the topic flag.
		final LoginRequest loginRequestBean = new LoginRequest();
		loginRequestBean.setLoginName(loginName);
		loginRequestBean.setPassword(password);
		QuariRioHttpClient.sendMsgToServer(true, SystemConfig.MEMBER_SERVEL_URL, "login", loginRequestBean,
				new TypeGsonHttpResponseHandler<QueryMemberReponse>(context, false, QueryMemberReponse.class) {
					@Override
					public void onFailure(int statusCode, String mErrorMsg) {
						ToastUtil.diaplayMesShort(context, mErrorMsg);
					}

					@Override
					public void onSuccess(int statusCode, QueryMemberReponse response) {
						// A null response is dropped: no toast and no navigation.
						if (response != null) {
							// Local variable shadowing the field, so a password login leaves the
							// joint-login state untouched; a name passing either phone check is
							// stored as TYPE_MOBILE, every other name as TYPE_EMAIL.
							int loginType;
							if (StringUtils.checkIsElevenNumber(loginName) || StringUtils.isMobileNum(loginName)) {
								loginType = QuariRioConstants.TYPE_MOBILE;
							} else {
								loginType = QuariRioConstants.TYPE_EMAIL;
							}
							UserInfoManger.afterCommonLogin(response, loginRequestBean, loginType);
							MobclickAgent.onProfileSignIn(response.getId());
							whereShouldIGo(response.getTopicFlag());
						}
					}
				});
	}

	@SuppressWarnings("rawtypes")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		MyDebug.printD("quaririo", "-->onActivityResult " + requestCode + " resultCode=" + resultCode);
		// QQ and Weibo authorization returns through this activity's result, so it is handed to
		// the matching SDK by loginType before the screen's own request codes are checked.
		if (jointLoginTools != null) {
			if (loginType == QuariRioConstants.TYPE_QQ) {
				if (jointLoginTools.getmTencent() != null) {
					Tencent.onActivityResultData(requestCode, resultCode, data, jointLoginTools.getListener());
				}
			} else if (loginType == QuariRioConstants.TYPE_WEIBO) {
				if (jointLoginTools.getmSsoHandler() != null) {
					jointLoginTools.getmSsoHandler().authorizeCallBack(requestCode, resultCode, data);
				}
			}
		}

		// EmailLoginActivity returns its topic flag under "set_topic_key", which picks the next
		// screen just as a direct login does.
		if (requestCode == QuariRioConstants.NORMAL_LOGIN_REQUEST_CODE && resultCode == QuariRioConstants.NORMAL_LOGIN_RESPONSE_CODE) {
			MyDebug.printV("quaririo", "从邮箱登录回来的回调");
			if (data != null) {
				String topicFlag = data.getStringExtra("set_topic_key");
				whereShouldIGo(topicFlag);
			}
		}

		// The password-recovery screen returns the mobile number; it is prefilled and focus moves
		// to the password box.
		if (requestCode == QuariRioConstants.MOBILE_RETRYPWD_ACTIVITY_REQUEST_CODE && resultCode == QuariRioConstants.MOBILE_RETRYPWD_ACTIVITY_RESPONSE_CODE) {
			MyDebug.printV("quaririo", "从手机号找回密码回来的回调");
			if (data != null) {
				String mobile = data.getStringExtra("mobile");
				et_username.setText(mobile);
				et_pwd.requestFocus();
			}
		}

		// Coming back from MainTabActivity with any result code signs out: the cached user and the
		// tokens held by AccessTokenKeeper are cleared and the analytics session is ended.
		if (requestCode == QuariRioConstants.MAINTAB_ACTIVITY_REQUEST_CODE) {
			UserInfoHelper.getInstance().setUserInfo(null);
			AccessTokenKeeper.clear(getApplicationContext());

			MobclickAgent.onProfileSignOff();
			MobclickAgent.onKillProcess(this);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void doEmail() {
		Intent intent = new Intent(context, EmailLoginActivity.class);
		startActivityForResult(intent, QuariRioConstants.NORMAL_LOGIN_REQUEST_CODE);
	}

	private void doWeiXin() {
		// The WeChat helper gets no response listener; its result comes back through
		// broadcastReceiver instead.
		jointLoginTools = new JointLoginUtils<WXTokenBean>(this);
	}

	private void doWeiBo() {
		jointLoginTools = new JointLoginUtils<Oauth2AccessToken>(this);
		((JointLoginUtils<Oauth2AccessToken>) jointLoginTools).setJointLoginSdkReponseListener(new JointLoginUtils.JointLoginSdkReponseListener<Oauth2AccessToken>() {
			@Override
			public void onSuccess(Oauth2AccessToken values) {
				// The Weibo token goes straight to uniteLoginTask, which reads its uid and token.
				uniteLoginTask(values);
			}
		});
	}

	private void doQQ() {
		jointLoginTools = new JointLoginUtils<JSONObject>(this);
		((JointLoginUtils<JSONObject>) jointLoginTools).setJointLoginSdkReponseListener(new JointLoginUtils.JointLoginSdkReponseListener<JSONObject>() {
			@Override
			public void onSuccess(JSONObject values) {
				// The token and openid are set on the Tencent instance first so updateUserInfo's
				// profile request is authorised; the same JSON then feeds the server login.
				initOpenidAndToken(values);
				updateUserInfo();
				uniteLoginTask(values);
			}
		});
	}

	/** QQ授权后获取用户信息 **/
	protected void updateUserInfo() {

		// Fetches the QQ profile only for a valid session; on completion the nickname and the
		// "figureurl_qq_2" photo URL are copied onto the user held by UserInfoHelper, and with no
		// user held the reply is dropped.
		if (jointLoginTools.getmTencent() != null && jointLoginTools.getmTencent().isSessionValid()) {
			System.out.println("开始获取用户信息");
			if (jointLoginTools.getmTencent().getQQToken() == null) {
				System.out.println("qqtoken == null");
			}
			UserInfo qqUserInfo = new UserInfo(this, jointLoginTools.getmTencent().getQQToken());
			userInfoListener = new IUiListener() {
				@Override
				public void onError(UiError e) {
				}

				@Override
				public void onComplete(Object response) {
					com.quaririo.bean.UserInfo userInfo = UserInfoHelper.getInstance().getUserInfo();
					if (userInfo != null) {
						userInfo.setNickName(((JSONObject) response).optString("nickname"));
						userInfo.setUnHeadPhotoUrl(((JSONObject) response).optString("figureurl_qq_2"));
					}
				}

				@Override
				public void onCancel() {

				}
			};

			qqUserInfo.getUserInfo(userInfoListener);

		}
	}

	private void initOpenidAndToken(JSONObject jsonObject) {
		// A missing key throws and the catch swallows it; a key present but empty skips the
		// update; either way the Tencent session keeps its earlier token and openid.
		try {
			String token = jsonObject.getString("access_token");
			String expires = jsonObject.getString("expires_in");
			String openId = jsonObject.getString("openid");
			if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(openId)) {
				jointLoginTools.getmTencent().setAccessToken(token, expires);
				jointLoginTools.getmTencent().setOpenId(openId);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 初始化登录参数
	 */
	private void clearParams() {
		// Called after every unionLogin reply, success or failure, so the next icon click starts
		// fresh; -1 is used so that uniteLoginTask's switch takes no branch until a click sets
		// loginType again.
		loginType = -1;
		unMemberId = "";
		accessToken = "";
		unType = "";

		jointLoginTools = null;
	}

	/**
	 * Left empty without calling super, so the back key does not close the login screen.
	 */
	@Override
	public void onBackPressed() {

	}

	/**
	 * 联合登录(微信，QQ, 微博)
	 * 
	 * @param mValues
	 */
	private void uniteLoginTask(Object mValues) {
		// Maps the SDK-specific result onto the three request fields, e.g. a QQ JSON holding
		// openid and access_token gives unType "qq"; with no matching loginType the fields keep
		// their last values, empty after clearParams, so doUniteLogin shows its failure toast.
		requestBean = new JointLoginRequest();
		switch (loginType) {
		case QuariRioConstants.TYPE_QQ:
			unType = "qq";
			try {
				unMemberId = ((JSONObject) mValues).getString("openid");
				accessToken = ((JSONObject) mValues).getString("access_token");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case QuariRioConstants.TYPE_WEIXIN:
			unType = "wechat";
			unMemberId = ((WXTokenBean) mValues).getOpenid();
			accessToken = ((WXTokenBean) mValues).getAccess_token();
			break;
		case QuariRioConstants.TYPE_WEIBO:
			unType = "weibo";
			unMemberId = ((Oauth2AccessToken) mValues).getUid();
			accessToken = ((Oauth2AccessToken) mValues).getToken();
			break;
		default:
			break;
		}
		doUniteLogin(unMemberId, accessToken, unType);
	}

	private void doUniteLogin(final String unMemberId, String accessToken, final String unType) {
		// Both the id and the token must be non-empty; otherwise only the debug toast "授权失败" is
		// shown and no request is sent.
		if (!TextUtils.isEmpty(unMemberId) && !TextUtils.isEmpty(accessToken)) {
			requestBean.setUnType(unType);
			requestBean.setUnMemberId(unMemberId);
			requestBean.setAccessToken(accessToken);

			QuariRioHttpClient.sendMsgToServer(true, SystemConfig.MEMBER_SERVEL_URL, "unionLogin", requestBean,
					new TypeGsonHttpResponseHandler<QueryMemberReponse>(context, false, QueryMemberReponse.class) {
						@Override
						public void onSuccess(int statusCode, QueryMemberReponse response) {
							MyDebug.printD("QuariRio", response.toString());
							// Reads the field loginType, so this must run before clearParams
							// resets it to -1.
							UserInfoManger.afterUniteLogin(response, requestBean, loginType);
							MobclickAgent.onProfileSignIn(unType, unMemberId);
							clearParams();

							whereShouldIGo(response.getTopicFlag());
						}

						@Override
						public void onFailure(int statusCode, String mErrorMsg) {
							clearParams();
						}
					});

		} else {
			ToastUtil.diaplayDebugToast(context, "授权失败");
		}
	}

	/**
	 * 进入首页或者设置主题
	 * 
	 * @param topicFlag
	 */
	protected void whereShouldIGo(String topicFlag) {
		Intent intent = new Intent();
		intent.putExtra("where", "login");
		Class<?> target;
		int requestCode;
		// Example: a flag of "1" starts MainTabActivity with MAINTAB_ACTIVITY_REQUEST_CODE, whose
		// return later triggers the sign-out branch in onActivityResult; "0" or null starts
		// MainThemeSetting.
		if (IS_SETTING_TOPIC.equals(topicFlag)) {
			target = MainTabActivity.class;
			requestCode = QuariRioConstants.MAINTAB_ACTIVITY_REQUEST_CODE;
		} else {
			target = MainThemeSetting.class;
			requestCode = QuariRioConstants.MAIN_THEME_SETTING_ACTIVITY_REQUEST_CODE;
		}
		goToNextActivity(intent, target, requestCode);
	}

	protected void onDestroy() {
		// Pairs with registerReceiver in initView.
		if (broadcastReceiver != null) {
			unregisterReceiver(broadcastReceiver);
		}
		super.onDestroy();
	}


}
