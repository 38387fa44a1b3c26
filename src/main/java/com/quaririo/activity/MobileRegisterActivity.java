/*
 * Drives sign-up by phone number: the user asks for an SMS code, fills in the number, password and
 * code, and submits. requestValidCode stores the code the server returns in the code field and
 * starts a one-minute countdown that swaps the code button for a timer. doRegist checks the fields
 * against that stored code before posting the registration. On a successful reply the user data is
 * saved, a sign-in is reported, and whereShouldIGo picks the next screen from the returned topic
 * flag; onActivityResult closes this screen when the theme screen comes back with its result code.
 */
package com.quaririo.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.quaririo.R;
import com.quaririo.app.SystemConfig;
import com.quaririo.app.UserInfoManger;
import com.quaririo.bean.CheckCodeRequest;
import com.quaririo.bean.CheckCodeResponse;
import com.quaririo.bean.MobileRegisterRequest;
import com.quaririo.bean.QueryMemberReponse;
import com.quaririo.constant.QuariRioConstants;
import com.quaririo.utils.StringUtils;
import com.quaririo.utils.ToastUtil;
import com.quaririo.utils.http.QuariRioHttpClient;
import com.quaririo.utils.http.TypeGsonHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

/**
 * 
 * @ClassName: MobileRegisterActivity
 * @Description: 手机号注册
 */
public class MobileRegisterActivity extends AbsBaseFragmentActivity {
	private EditText et_mobile, et_pwd, et_yzm;
	private TextView tv_security_code, btn_submit, tv_xieyi, tv_timer;
	private ImageView iv_agree, iv_back;
	private FrameLayout fl_timer;
	/**
	 * Topic flag value that sends the user straight to the main tabs; any other flag, null
	 * included, leads to the theme setting screen.
	 */
	private final String IS_SETTING_TOPIC = "1";
	private NiftyDialogBuilder dialogBuilder;
	/**
	 * SMS code from the last code reply; it stays null until a code request gets a reply, and it
	 * is overwritten even when that reply's tips are not "success".
	 */
	private String code;

	@Override
	protected void initView() {
		et_yzm = (EditText) findViewById(R.id.et_yzm);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		et_mobile = (EditText) findViewById(R.id.et_mobile);
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		btn_submit = (TextView) findViewById(R.id.btn_submit);
		tv_security_code = (TextView) findViewById(R.id.tv_security_code);
		iv_agree = (ImageView) findViewById(R.id.iv_agree);
		tv_xieyi = (TextView) findViewById(R.id.tv_xieyi);
		fl_timer = (FrameLayout) findViewById(R.id.fl_timer);
		tv_timer = (TextView) findViewById(R.id.tv_timer);
		// The builder is obtained once here and reused each time the agreement dialog is opened.
		dialogBuilder = NiftyDialogBuilder.getInstance(this);
	}

	@Override
	protected void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			onBackPressed();
			break;
		case R.id.iv_agree:
			// The tag holds the checkbox state, not the image; configTitle sets it to "agree"
			// first, and any value other than "agree", null included, flips it back to "agree".
			String agree = (String) iv_agree.getTag();
			if ("agree".equals(agree)) {
				iv_agree.setTag("unagree");
				iv_agree.setImageResource(R.drawable.register_unagree_icon);
			} else {
				iv_agree.setTag("agree");
				iv_agree.setImageResource(R.drawable.register_agree_icon);
			}
			break;
		case R.id.tv_security_code:
			String userName = et_mobile.getText().toString().trim();
			// verifyMobile shows its own toast on failure, so only a number that passes reaches
			// the code request.
			if (!verifyMobile(userName)) {
				return;
			} else {
				requestValidCode(userName);
			}

			break;
		case R.id.btn_submit:
			// Registration goes ahead only while the agreement tag reads "agree".
			String isAgree = (String) iv_agree.getTag();
			if ("agree".equals(isAgree)) {
				doRegist();
			} else {
				ToastUtil.diaplayMesShort(context, "请先同意蜜盟用户协议");
			}
			break;
		case R.id.tv_xieyi:

			View layout = LayoutInflater.from(this).inflate(
					R.layout.quaririo_register_yhxy, null);
			// The agreement page is loaded into a WebView from a layout inflated without a parent,
			// which is then shown as the dialog's custom view.
			WebView mWebView = (WebView) layout
					.findViewById(R.id.wv_yhxy_content);
			mWebView.loadUrl(SystemConfig.QUARIRIO_AGREEMENT_URL);
			mWebView.setWebViewClient(new WebViewClient() {
				// 在当前 WebView 内打开链接
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Loading the URL here and returning true keeps followed links inside this
					// dialog's WebView.
					view.loadUrl(url);
					return true;
				}
			});
			dialogBuilder.withParentPanelBgNull().withTopPanel(null)
					.withDuration(600).withEffect(Effectstype.Fadein)
					.withButtonPanel(null).withMessage(null)
					.setCustomView(layout, context).show();
			break;
		default:
			break;
		}
	}

	/**
	 * Checks the fields in a fixed order (number, password, code, then code match) and shows only
	 * the first failing toast. When code is null or empty because no code reply has arrived, the
	 * match check is skipped and the entered code goes to the server as typed.
	 */
	private void doRegist() {
		String mobile = et_mobile.getText().toString().trim();
		String passWord = et_pwd.getText().toString().trim();
		String autoCode = et_yzm.getText().toString().trim();
		if (TextUtils.isEmpty(mobile)) {
			Toast.makeText(MobileRegisterActivity.this, "用户名不能为空", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(passWord)) {
			Toast.makeText(MobileRegisterActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(autoCode)) {
			Toast.makeText(MobileRegisterActivity.this, "验证码不能为空", Toast.LENGTH_SHORT).show();
		} else if (!TextUtils.isEmpty(code) && code != null
				&& !code.equals(autoCode)) {
			Toast.makeText(MobileRegisterActivity.this, "验证码输入有误请核对", Toast.LENGTH_SHORT)
					.show();
		} else {

			final MobileRegisterRequest mrRequest = new MobileRegisterRequest();
			mrRequest.setMobile(mobile);
			mrRequest.setCheckCode(autoCode);
			mrRequest.setPassword(passWord);

			// Posts to the regist/mobile path of the member service, and the handler parses the
			// reply into a QueryMemberReponse.
			QuariRioHttpClient.sendMsgToServer(true,
					SystemConfig.MEMBER_SERVEL_URL, "regist/mobile",
					mrRequest,
					new TypeGsonHttpResponseHandler<QueryMemberReponse>(
							context, false, QueryMemberReponse.class) {
						@Override
						public void onSuccess(int statusCode,
								QueryMemberReponse response) {
							if (response != null) {
								// User info is stored and the sign-in reported before navigating,
								// so they are done before the next screen starts; a null reply
								// does nothing at all.
								UserInfoManger.afgerMobileRegister(response,
										mrRequest,
										QuariRioConstants.TYPE_MOBILE);
								MobclickAgent.onProfileSignIn(response.getId());
								whereShouldIGo(response.getTopicFlag());
							}
						}

						@Override
						public void onFailure(int statusCode, String mErrorMsg) {
							ToastUtil.diaplayMesShort(MobileRegisterActivity.this.context, mErrorMsg);
						}
					});

		}
	}

	/**
	 * Both targets receive the extra where=regist, and the request code lets onActivityResult tell
	 * which screen returned. For example, flag "1" opens MainTabActivity with the main tab request
	 * code, while "0" or null opens MainThemeSetting.
	 */
	protected void whereShouldIGo(String topicFlag) {
		Intent intent = new Intent();
		intent.putExtra("where", "regist");
		Class<?> target;
		int requestCode;

		if (IS_SETTING_TOPIC.equals(topicFlag)) {
			target = MainTabActivity.class;
			requestCode = QuariRioConstants.MAINTAB_ACTIVITY_REQUEST_CODE;
		} else {
			target = MainThemeSetting.class;
			requestCode = QuariRioConstants.MAIN_THEME_SETTING_ACTIVITY_REQUEST_CODE;

		}
		goToNextActivity(intent, target, requestCode);
	}

	/**
	 * Runs for 60 000 ms and ticks every 1 000 ms. Integer division drops the fraction, so 45 500
	 * ms left shows as "45s". onFinish shows the code button again and re-enables it after
	 * requestValidCode disabled it.
	 */
	CountDownTimer timer = new CountDownTimer(1 * 60 * 1000, 1 * 1000) {
		public void onTick(long millisUntilFinished) {
			tv_security_code.setVisibility(View.GONE);
			fl_timer.setVisibility(View.VISIBLE);
			tv_timer.setText(millisUntilFinished / 1000 + "" + "s");
		}

		public void onFinish() {
			tv_security_code.setVisibility(View.VISIBLE);
			fl_timer.setVisibility(View.GONE);
			tv_security_code.setEnabled(true);
		}
	};

	@Override
	protected void onDestroy() {
		// Cancelling stops tick and finish callbacks that would otherwise keep touching this
		// activity's views after it is destroyed.
		timer.cancel();
		super.onDestroy();
	}

	private void requestValidCode(final String userName) {
		final CheckCodeRequest ccRequest = new CheckCodeRequest();
		ccRequest.setMobile(userName);
		ccRequest.setType("regist");

		QuariRioHttpClient.sendMsgToServer(true,
				SystemConfig.CHECK_CODE_SERVEL_URL, "", ccRequest,
				new TypeGsonHttpResponseHandler<CheckCodeResponse>(context,
						false, CheckCodeResponse.class) {
					public void onSuccess(int statusCode,
							CheckCodeResponse response) {
						if (response != null) {
							// The code is kept even when the tips report failure. Only a "success"
							// tip disables the button and starts the countdown, so no new code can
							// be requested for a minute.
							code = response.getCode();
							if ("success".equals(response
									.getTips())) {
								tv_security_code.setEnabled(false);
								timer.start();
							} else {
								ToastUtil.diaplayMesShort(MobileRegisterActivity.this.context,
										response.getTips());
							}
						}
					}

					public void onFailure(int statusCode, String mErrorMsg) {
						ToastUtil.diaplayMesShort(MobileRegisterActivity.this.context, mErrorMsg);
					}

				});

	}

	private boolean verifyMobile(String mobile) {
		if (TextUtils.isEmpty(mobile)) {
			ToastUtil.diaplayMesLong(context, "请输入手机号码");
			return false;
		} else if (!StringUtils.checkIsElevenNumber(mobile)
				&& !StringUtils.isMobileNum(mobile)) {
			ToastUtil.diaplayMesLong(context, "请输入正确的手机号码");
			return false;
		}
		return true;
	}

	@Override
	protected void setOnClickListener() {
		iv_back.setOnClickListener(this);
		iv_agree.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		tv_security_code.setOnClickListener(this);
		tv_xieyi.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		configTitle();
	}

	@Override
	protected void configTitle() {
		int size = getResSize(R.dimen.text_size_twelve);
		int tcolor = getResColor(R.color.quaririo_white);
		int vcolor = getResColor(R.color.quaririo_jifen_goods);
		setTextStyle(tv_xieyi, "我已阅读并同意", "《蜜盟用户协议》", size, tcolor, vcolor);
		// The agreement starts out accepted, which sets the tag that onClickEvent toggles and that
		// submit reads.
		iv_agree.setTag("agree");
	}

	@Override
	protected int getMainViewId() {
		return R.layout.mobile_register_activity;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Returning from the theme screen with its response code also leaves this screen through
		// onBackPressed; all results are still passed on to the superclass.
		if (requestCode == QuariRioConstants.MAIN_THEME_SETTING_ACTIVITY_REQUEST_CODE
				&& resultCode == QuariRioConstants.MAIN_THEME_SETTING_ACTIVITY_RESPONSE_CODE) {// 选择兴趣后返回
			onBackPressed();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
