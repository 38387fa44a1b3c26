/*
 * Resets a password by phone number: the user requests an SMS code of type findPwd, enters the new
 * password twice along with the code, and submits. requestValidCode keeps the server's code in the
 * code field and starts a one-minute countdown on the code button. doFindBackPwd checks the inputs
 * against that code and against each other before posting to forgetPwdByMobile. A "success" reply
 * finishes the activity with MOBILE_RETRYPWD_ACTIVITY_RESPONSE_CODE and passes the number back in
 * the result data.
 */
package com.quaririo.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quaririo.R;
import com.quaririo.app.SystemConfig;
import com.quaririo.bean.CheckCodeRequest;
import com.quaririo.bean.CheckCodeResponse;
import com.quaririo.bean.MobileFindPwdRequest;
import com.quaririo.constant.QuariRioConstants;
import com.quaririo.utils.StringUtils;
import com.quaririo.utils.ToastUtil;
import com.quaririo.utils.http.QuariRioHttpClient;
import com.quaririo.utils.http.TypeGsonHttpResponseHandler;

/**
 * 
 * @ClassName: MobileRetryPwdActivity
 * @Description: 找回密码
 */
public class MobileRetryPwdActivity extends AbsBaseFragmentActivity {

	private EditText et_mobile, et_pwd, et_yzm, et_checkpwd;
	private TextView tv_security_code, tv_submit, tv_timer;
	private ImageView iv_back;
	private FrameLayout fl_timer;
	/**
	 * Code from the last code reply; while it is null or empty, doFindBackPwd skips the local code
	 * comparison.
	 */
	private String code;

	@Override
	protected void initView() {
		et_mobile = (EditText) findViewById(R.id.et_mobile);
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		et_yzm = (EditText) findViewById(R.id.et_yzm);
		et_checkpwd = (EditText) findViewById(R.id.et_checkpwd);
		tv_security_code = (TextView) findViewById(R.id.tv_security_code);
		tv_submit = (TextView) findViewById(R.id.tv_submit);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		fl_timer = (FrameLayout) findViewById(R.id.fl_timer);
		tv_timer = (TextView) findViewById(R.id.tv_timer);

	}

	/**
	 * 
	 * @Title: doFindBackPwd
	 * @Description: 提交
	 * @return void
	 */
	private void doFindBackPwd() {
		// The number is final because the success callback puts it into the result intent.
		final String mobile = et_mobile.getText().toString().trim();
		String passWord = et_pwd.getText().toString().trim();
		String checkPwd = et_checkpwd.getText().toString().trim();
		String autoCode = et_yzm.getText().toString().trim();
		// Checks run in order (number, password, code, code match, then password confirmation),
		// and only the first failure is shown. An empty confirmation is caught by the mismatch
		// check, because the password is already known to be non-empty.
		if (TextUtils.isEmpty(mobile)) {
			Toast.makeText(MobileRetryPwdActivity.this, "用户名不能为空", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(passWord)) {
			Toast.makeText(MobileRetryPwdActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(autoCode)) {
			Toast.makeText(MobileRetryPwdActivity.this, "验证码不能为空", Toast.LENGTH_SHORT).show();
		} else if (!TextUtils.isEmpty(code) && code != null
				&& !code.equals(autoCode)) {
			Toast.makeText(MobileRetryPwdActivity.this, "验证码输入有误请核对", Toast.LENGTH_SHORT)
					.show();
		} else if (!passWord.equals(checkPwd)) {
			Toast.makeText(MobileRetryPwdActivity.this, "两次输入密码不一致请核对", Toast.LENGTH_SHORT)
					.show();
		} else {
			// The reply is parsed as a CheckCodeResponse, and only its tips field decides the
			// outcome.
			final MobileFindPwdRequest mfprequest = new MobileFindPwdRequest();
			mfprequest.setMobile(mobile);
			mfprequest.setPwd(passWord);
			mfprequest.setSmsCode(autoCode);

			QuariRioHttpClient.sendMsgToServer(true,
					SystemConfig.MEMBER_SERVEL_URL,
					"forgetPwdByMobile", mfprequest,
					new TypeGsonHttpResponseHandler<CheckCodeResponse>(context,
							false, CheckCodeResponse.class) {
						@Override
						public void onSuccess(int statusCode,
								CheckCodeResponse response) {
							// Only a "success" tip closes the screen. Any other tip is shown as a
							// toast, and a null reply does nothing, which leaves the form open for
							// another try.
							if (response != null
									&& "success".equals(response
											.getTips())) {
								Intent data = new Intent();
								data.putExtra("mobile", mobile);
								// The caller gets the number under the key "mobile", along with
								// the retry-password response code.
								finishActivityByData(
										QuariRioConstants.MOBILE_RETRYPWD_ACTIVITY_RESPONSE_CODE,
										data);
							} else if (response != null) {
								ToastUtil.diaplayMesShort(MobileRetryPwdActivity.this.context, response.getTips());
							}
						}

						@Override
						public void onFailure(int statusCode, String mErrorMsg) {
							ToastUtil.diaplayMesShort(MobileRetryPwdActivity.this.context, mErrorMsg);
						}

					});

		}
	}

	/**
	 * 验证码倒计时
	 */
	CountDownTimer timer = new CountDownTimer(1 * 60 * 1000, 1 * 1000) {
		// Each tick hides the code button and shows the timer frame; the countdown lasts 60 000 ms
		// with one tick per second.
		public void onTick(long millisUntilFinished) {
			tv_security_code.setVisibility(View.GONE);
			fl_timer.setVisibility(View.VISIBLE);
			// Integer division drops the fraction, so 30 700 ms left shows as "30s".
			tv_timer.setText(millisUntilFinished / 1000 + "" + "s");
		}

		public void onFinish() {
			tv_security_code.setVisibility(View.VISIBLE);
			fl_timer.setVisibility(View.GONE);
			// Re-enables the button that requestValidCode disabled when the countdown started.
			tv_security_code.setEnabled(true);
		}
	};

	@Override
	protected void onDestroy() {
		// Cancelling stops further callbacks on this activity's views after it is destroyed.
		timer.cancel();
		super.onDestroy();
	}

	/**
	 * @Title: requestValidCode
	 * @Description: 验证码
	 * @return void
	 */
	private void requestValidCode(final String userName) {
		final CheckCodeRequest ccRequest = new CheckCodeRequest();
		ccRequest.setMobile(userName);
		ccRequest.setType("findPwd");

		QuariRioHttpClient.sendMsgToServer(true,
				SystemConfig.CHECK_CODE_SERVEL_URL,
				"", ccRequest,
				new TypeGsonHttpResponseHandler<CheckCodeResponse>(context,
						false, CheckCodeResponse.class) {
					public void onSuccess(int statusCode,
							CheckCodeResponse response) {
						if (response != null) {
							// The code is saved before the tips are checked, so a failed request
							// can still replace an earlier code. Only "success" disables the
							// button and starts the countdown.
							code = response.getCode();
							if ("success".equals(response
									.getTips())) {
								tv_security_code.setEnabled(false);
								timer.start();
							} else {
								ToastUtil.diaplayMesShort(MobileRetryPwdActivity.this.context,
										response.getTips());
							}
						}
					}

					public void onFailure(int statusCode, String mErrorMsg) {
						ToastUtil.diaplayMesShort(MobileRetryPwdActivity.this.context, mErrorMsg);
					}

				});
	}

	/**
	 * Returns false with a long toast when the number is empty or fails both format checks;
	 * passing either check is enough.
	 */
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
	protected void onClickEvent(View v) {
		// The switch has no default branch, so clicks from any other view are ignored.
		switch (v.getId()) {
		case R.id.tv_security_code:
			String userName = et_mobile.getText().toString().trim();
			// verifyMobile has already shown a toast on failure, so the click just ends here.
			if (!verifyMobile(userName)) {
				return;
			} else {
				requestValidCode(userName);
			}
			break;
		case R.id.tv_submit:
			doFindBackPwd();
			break;
		case R.id.iv_back:
			onBackPressed();
			break;
		}
	}

	@Override
	protected void setOnClickListener() {
		iv_back.setOnClickListener(this);
		tv_security_code.setOnClickListener(this);
		tv_submit.setOnClickListener(this);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void configTitle() {

	}

	@Override
	protected int getMainViewId() {
		return R.layout.mobile_retrieve_password_activity;
	}
}
