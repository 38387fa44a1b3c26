/*
 * Sends a password-recovery request for an email address. On submit the email is trimmed and
 * checked, first for being non-empty and then for its format, before getPwdBack posts it to the
 * member server's "forgetPassword" action. On success the server's tips text is shown and the
 * screen finishes with FROGET_PASSWORD_RESPONSE_CODE, which EmailLoginActivity uses to close
 * itself too. The title widgets are inherited fields that initView assigns and configTitle then
 * styles.
 */
package com.quaririo.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaririo.R;
import com.quaririo.app.SystemConfig;
import com.quaririo.bean.TipsResponse;
import com.quaririo.constant.QuariRioConstants;
import com.quaririo.ui.view.customview.ClearableEditText;
import com.quaririo.utils.RegexValidateUtil;
import com.quaririo.utils.ToastUtil;
import com.quaririo.utils.http.QuariRioHttpClient;
import com.quaririo.utils.http.RequestParams;
import com.quaririo.utils.http.TypeGsonHttpResponseHandler;

/***
 * 忘记密码
 * 
 */
public class ForgetPassword extends AbsBaseFragmentActivity {

	private Button btn_submit;
	private RelativeLayout rl_back;

	private ClearableEditText et_mail;

	/**
	 * Set on each submit tap and read by getPwdBack when it builds the request.
	 */
	private String email;

	@Override
	protected void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			// The value is trimmed, so input of only spaces is rejected as empty.
			email = et_mail.getText().toString().trim();
			if (TextUtils.isEmpty(email)) {
				ToastUtil.diaplayMesShort(context, "邮箱不能为空");
				return;
			}

			if (!RegexValidateUtil.checkEmail(email)) {
				ToastUtil.diaplayMesShort(context, "邮箱格式不正确");
				return;
			}
			getPwdBack();
			break;
		// Both the back area and the title's left button fall through to close the screen.
		case R.id.rl_back:
		case R.id.bt_left:
			finishActivity();
			break;
		default:
			break;
		}
	}

	@Override
	protected int getMainViewId() {
		return R.layout.forget_pwd;
	}

	@Override
	protected void initData() {
		// configTitle is called from here because it uses bt_left and tv_middle, which initView
		// must have assigned first.
		configTitle();
	}

	@Override
	protected void configTitle() {
		// Gives the left title button the back image and sets the middle title text.
		bt_left.setBackgroundResource(R.drawable.quaririo_title_back_default);
		tv_middle.setText("忘记密码");
	}

	@Override
	protected void initView() {
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		bt_left = (Button) findViewById(R.id.bt_left);
		bt_right = (Button) findViewById(R.id.bt_right);
		tv_middle = (TextView) findViewById(R.id.tv_middle);

		et_mail = (ClearableEditText) findViewById(R.id.et_mail);

		btn_submit = (Button) findViewById(R.id.btn_submit);
	}

	@Override
	protected void setOnClickListener() {
		bt_left.setOnClickListener(this);
		rl_back.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
	}

	private void getPwdBack() {

		RequestParams requestParams = new RequestParams();
		// The email is the only parameter sent.
		requestParams.put("email", email);

		QuariRioHttpClient.sendMsgToServer(true,
				SystemConfig.MEMBER_SERVEL_URL, "forgetPassword", requestParams,
				new TypeGsonHttpResponseHandler<TipsResponse>(context,
						false, TipsResponse.class) {

					@Override
					public void onSuccess(int statusCode,
							TipsResponse response) {
						// Shows the server's tips text as a long toast before closing.
						ToastUtil.diaplayMesLong(ForgetPassword.this.context,
								response.getTips());
						// Sets a result with no data Intent; the login screen matches this code
						// and closes.
						setResult(QuariRioConstants.FROGET_PASSWORD_RESPONSE_CODE);
						finish();
					}

					@Override
					public void onFailure(int statusCode,
							String mErrorMsg) {

					}

				});

	}
}
