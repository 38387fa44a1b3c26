/*
 * Registration form: checkParams validates the nickname, e-mail and both password fields locally,
 * doRegister sends a "regist" request, and on success the login name is returned to the caller
 * with NEW_USER_REGIST_RESPONSE_CODE. checkParams stores the trimmed inputs in fields that
 * doRegister then reads, so registration runs only after a passing check.
 */
package com.quaririo.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.quaririo.R;
import com.quaririo.app.SystemConfig;
import com.quaririo.bean.RegisterRequest;
import com.quaririo.bean.TipsResponse;
import com.quaririo.constant.QuariRioConstants;
import com.quaririo.ui.view.customview.ClearableEditText;
import com.quaririo.ui.view.customview.DefaultMiWenInputEditText;
import com.quaririo.utils.RegexValidateUtil;
import com.quaririo.utils.ToastUtil;
import com.quaririo.utils.http.QuariRioHttpClient;
import com.quaririo.utils.http.RequestParams;
import com.quaririo.utils.http.TypeGsonHttpResponseHandler;

public class NewUserRegister extends AbsBaseFragmentActivity{
	/**
	 * Written by checkParams and read by doRegister and its success handler.
	 */
	private String nickName,loginName,password,confirmPwd;
	private RegisterRequest registerRequestBean;
	
	private RelativeLayout rl_back;
	private Button btn_regist;
	
	private ClearableEditText et_nick,et_mail;
	private DefaultMiWenInputEditText et_pwd,et_qr_pwd;

	@Override
	protected void initData() {
		
	}

	@Override
	protected void configTitle() {
		
	}

	@Override
	protected void initView() {
		rl_back = (RelativeLayout) this.findViewById(R.id.rl_back);
		btn_regist = (Button) this.findViewById(R.id.btn_regist);
		
		et_nick = (ClearableEditText) this.findViewById(R.id.et_nick);
		et_mail = (ClearableEditText) this.findViewById(R.id.et_mail);
		et_pwd = (DefaultMiWenInputEditText) this.findViewById(R.id.et_pwd);
		et_qr_pwd = (DefaultMiWenInputEditText) this.findViewById(R.id.et_qr_pwd);
	}

	@Override
	protected void setOnClickListener() {
		rl_back.setOnClickListener(this);
		btn_regist.setOnClickListener(this);
	}

	@Override
	protected int getMainViewId() {
		return R.layout.new_user_register;
	}
	
	private boolean checkParams(){
		// Checks run in order and the first failure shows its toast and returns false, e.g.
		// password "abc" with confirmation "abd" gives "密码输入不一致"; e-mail format is checked by
		// RegexValidateUtil.checkEmail.
		boolean check = false;
		nickName = et_nick.getText().toString().trim();
		loginName = et_mail.getText().toString().trim();
		password = et_pwd.getText().toString().trim();
		confirmPwd = et_qr_pwd.getText().toString().trim();

		if (TextUtils.isEmpty(nickName)) {
			ToastUtil.diaplayMesLong(context, "请输入昵称");
		} else if (TextUtils.isEmpty(loginName)) {
			ToastUtil.diaplayMesLong(context, "请输入邮箱");
		} else if (!RegexValidateUtil.checkEmail(loginName)) {
			ToastUtil.diaplayMesLong(context, "邮箱格式不正确");
		} else if (TextUtils.isEmpty(password)) {
			ToastUtil.diaplayMesLong(context, "请输入密码");
		} else if (TextUtils.isEmpty(confirmPwd)) {
			ToastUtil.diaplayMesLong(context, "请确认密码");
		} else if (!password.equals(confirmPwd)) {
			ToastUtil.diaplayMesLong(context, "密码输入不一致");
		} else {
			check = true;
		}
		return check;
	}

	@Override
	protected void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			// The back area closes the form without a result.
			finishActivity();
			break;

		case R.id.btn_regist:
			if(checkParams()){
				doRegister();
			}
			break;
		}
	}
	
	private void doRegister(){
		registerRequestBean = new RegisterRequest();
		registerRequestBean.setNickName(nickName);
		registerRequestBean.setLoginName(loginName);
		registerRequestBean.setPassword(password);
		// The bean is wrapped into RequestParams before sending; only nickname, login name and
		// password are set, and the confirmation stays local.
		RequestParams requestParams = QuariRioHttpClient.createRequestData(registerRequestBean);
		QuariRioHttpClient.sendMsgToServer(true, SystemConfig.MEMBER_SERVEL_URL, "regist", requestParams,
				new TypeGsonHttpResponseHandler<TipsResponse>(context, false, TipsResponse.class) {
					@Override
					public void onFailure(int statusCode, String mErrorMsg) {
						ToastUtil.diaplayMesShort(context, mErrorMsg);
					}

					@Override
					public void onSuccess(int statusCode, TipsResponse response) {
						// The success toast asks the user to activate the account through the
						// registration e-mail before logging in.
						ToastUtil.diaplayMesShort(context, "恭喜您注册成功，请先登录注册邮箱激活账户后开启你的蜜盟之旅吧");

						Intent data = new Intent();
						// Returned under "login_name" so the calling screen can use the registered
						// address.
						data.putExtra("login_name", loginName); 
						finishActivityByData(QuariRioConstants.NEW_USER_REGIST_RESPONSE_CODE, data);
					}
				});
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only delegates; this screen starts no activity for a result.
		super.onActivityResult(requestCode, resultCode, data);
	}


	
}
