/*
 * Lets a user sign in with an email address and password. Clicks are routed through onClickEvent,
 * and customLogin checks the fields locally before posting a LoginRequest to the member server's
 * "login" action. A successful reply records the login, signs the analytics profile in and
 * finishes with a result that carries the topic flag. The forgot-password and register screens are
 * opened for a result; onActivityResult closes this screen after a reset, or fills in the email
 * that registration returns.
 */
package com.quaririo.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaririo.R;
import com.quaririo.app.SystemConfig;
import com.quaririo.app.UserInfoManger;
import com.quaririo.bean.LoginRequest;
import com.quaririo.bean.QueryMemberReponse;
import com.quaririo.constant.QuariRioConstants;
import com.quaririo.ui.view.customview.ClearableEditText;
import com.quaririo.ui.view.customview.DefaultMiWenInputEditText;
import com.quaririo.utils.MyDebug;
import com.quaririo.utils.RegexValidateUtil;
import com.quaririo.utils.ToastUtil;
import com.quaririo.utils.http.QuariRioHttpClient;
import com.quaririo.utils.http.TypeGsonHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

/***
 * 邮箱登录
 * 
 */
public class EmailLoginActivity extends AbsBaseFragmentActivity {

	private Button btn_login;
	private TextView tv_wjmm; // 忘记密码
	private RelativeLayout rl_register;

	private TextView tv_back;

	private ClearableEditText et_mail;
	private DefaultMiWenInputEditText et_pwd;

	/**
	 * The success callback reads this field rather than a local copy, so it sees whichever request
	 * customLogin built last.
	 */
	private LoginRequest loginRequestBean;

	private String loginName;
	private String password;

	@Override
	protected void onClickEvent(View v) {
		switch (v.getId()) {

		case R.id.tv_back:
			finishActivity();
			break;
		case R.id.tv_wjmm:
			// 找回密码
			goToNextActivity(ForgetPassword.class, QuariRioConstants.FROGET_PASSWORD_REQUEST_CODE);
			break;
		case R.id.btn_login:
			customLogin();
			break;
		case R.id.rl_register:
			// 注册
			goToNextActivity(NewUserRegister.class, QuariRioConstants.NEW_USER_REGIST_REQUEST_CODE);
			break;
		default:
			break;
		}
	}

	@Override
	protected int getMainViewId() {
		return R.layout.email_login;
	}

	@Override
	protected void configTitle() {
	}

	@Override
	protected void initView() {
		et_mail = (ClearableEditText) findViewById(R.id.et_mail);
		et_pwd = (DefaultMiWenInputEditText) findViewById(R.id.et_pwd);
		tv_wjmm = (TextView) findViewById(R.id.tv_wjmm);
		btn_login = (Button) findViewById(R.id.btn_login);
		rl_register = (RelativeLayout) findViewById(R.id.rl_register);
		tv_back = (TextView) findViewById(R.id.tv_back);

		// Shows typed password characters masked instead of as plain text.
		et_pwd.setTransformationMethod(PasswordTransformationMethod
				.getInstance());
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void setOnClickListener() {
		tv_wjmm.setOnClickListener(this);
		btn_login.setOnClickListener(this);
		rl_register.setOnClickListener(this);

		tv_back.setOnClickListener(this);
	}

	/**
	 * Checks run in the order empty email, empty password, then email format; the first failure
	 * shows a toast and returns, so no request is sent. Both values are trimmed first, so input of
	 * only spaces counts as empty.
	 */
	private void customLogin() {
		loginName = et_mail.getText().toString().trim();
		password = et_pwd.getText().toString().trim();

		if (TextUtils.isEmpty(loginName)) {
			ToastUtil.diaplayMesShort(context, "邮箱不能为空");
			return;
		}

		if (TextUtils.isEmpty(password)) {
			ToastUtil.diaplayMesShort(context, "用户密码不能为空");
			return;
		}

		if (!RegexValidateUtil.checkEmail(loginName)) {
			ToastUtil.diaplayMesShort(context, "邮箱格式不正确");
			return;
		}

		loginRequestBean = new LoginRequest();
		loginRequestBean.setLoginName(loginName);
		loginRequestBean.setPassword(password);

		// Posts the request to the member server under the "login" action; the handler parses the
		// reply into a QueryMemberReponse before calling onSuccess.
		QuariRioHttpClient.sendMsgToServer(true,
				SystemConfig.MEMBER_SERVEL_URL, "login", loginRequestBean,
				new TypeGsonHttpResponseHandler<QueryMemberReponse>(
						context, false, QueryMemberReponse.class) {

					@Override
					public void onSuccess(int statusCode,
							QueryMemberReponse response) {
						// A null parsed reply ends here, with no result set and the screen left
						// open.
						if (response == null)
							return;
						UserInfoManger.afterCommonLogin(response,
								loginRequestBean, QuariRioConstants.TYPE_EMAIL);
						// Ties the analytics session to the member id from the reply.
						MobclickAgent.onProfileSignIn(response.getId());
						Intent intent = new Intent();
						intent.putExtra("set_topic_key",
								response.getTopicFlag());
						// The caller gets NORMAL_LOGIN_RESPONSE_CODE and the reply's topic flag
						// under the "set_topic_key" extra.
						setResult(QuariRioConstants.NORMAL_LOGIN_RESPONSE_CODE, intent);
						finish();
					}

					@Override
					public void onFailure(int statusCode,
							String mErrorMsg) {
						// Shows the handler's error text; the typed email and password stay in
						// place for a retry.
						ToastUtil.diaplayMesShort(EmailLoginActivity.this.context, mErrorMsg);
					}
				});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A successful reset reported by ForgetPassword closes this login screen as well.
		if (requestCode == QuariRioConstants.FROGET_PASSWORD_REQUEST_CODE
				&& resultCode == QuariRioConstants.FROGET_PASSWORD_RESPONSE_CODE) {
			MyDebug.printV("quaririo", "-->>>找回密码成功回调");
			finishActivity();
		} else if (requestCode == QuariRioConstants.NEW_USER_REGIST_REQUEST_CODE && resultCode == QuariRioConstants.NEW_USER_REGIST_RESPONSE_CODE && data != null){
			String loginName = data.getStringExtra("login_name");
			et_mail.setText(loginName);
			et_mail.setSelection(loginName.length());
			et_pwd.requestFocus();
		}
		// Passes the result on to the base class after this screen's own handling.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
