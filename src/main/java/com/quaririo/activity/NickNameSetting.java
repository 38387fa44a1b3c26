/*
 * Edits the member's nickname: a title bar with cancel and save, a modify request sent to the
 * member service with the member id as its method argument, and on success the cached user is
 * updated and the new nickname returned under "nickname" with
 * SETTING_NICKNAME_ACTIVITY_RESPONSE_CODE. Cancel, an empty server nickname and a failed request
 * return no result.
 */
package com.quaririo.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quaririo.R;
import com.quaririo.app.SystemConfig;
import com.quaririo.bean.ModifyMemberRequest;
import com.quaririo.bean.QueryMemberReponse;
import com.quaririo.bean.UserInfo;
import com.quaririo.constant.QuariRioConstants;
import com.quaririo.utils.UserInfoHelper;
import com.quaririo.utils.http.QuariRioHttpClient;
import com.quaririo.utils.http.TypeGsonHttpResponseHandler;

public class NickNameSetting extends AbsBaseFragmentActivity {

	private EditText et_nickname;
	private String nickName;
	/**
	 * Cached user from UserInfoHelper, read on each save and updated in place by the success
	 * handler.
	 */
	private UserInfo userInfo;

	@Override
	protected void initView() {
		bt_left = (Button) findViewById(R.id.bt_left);
		bt_right = (Button) findViewById(R.id.bt_right);
		tv_middle = (TextView) findViewById(R.id.tv_middle);
		et_nickname = (EditText) findViewById(R.id.et_nickname);
	}

	@Override
	protected void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.bt_left:
			onBackPressed();
			break;
		case R.id.bt_right:
			nickName = et_nickname.getText().toString().trim();
			// A blank or all-space entry is ignored with no message.
			if (!TextUtils.isEmpty(nickName)) {
				doModify(nickName);
			}
			break;
		default:
			break;
		}
	}

	/** 修改用户昵称请求 **/
	private void doModify(final String nickName) {

		userInfo = UserInfoHelper.getInstance().getUserInfo();
		// No request is sent unless a cached user with a non-empty member id exists; nothing is
		// shown otherwise.
		if (userInfo != null && !TextUtils.isEmpty(userInfo.getMemberId())) {

			ModifyMemberRequest requestBean = new ModifyMemberRequest();
			requestBean.setNickName(nickName);
			// The member id is passed where other calls pass an operation name such as "login".
			QuariRioHttpClient.sendMsgToServer(true, SystemConfig.MEMBER_SERVEL_URL, userInfo.getMemberId(), requestBean,
					new TypeGsonHttpResponseHandler<QueryMemberReponse>(context, false, QueryMemberReponse.class) {
						@Override
						public void onFailure(int statusCode, String mErrorMsg) {
						}

						@Override
						public void onSuccess(int statusCode, QueryMemberReponse response) {
							// Only a non-empty nickname in the reply updates the cache and is
							// returned; otherwise the screen is left through onBackPressed with no
							// result.
							if (!TextUtils.isEmpty(response.getNickName())) {
								userInfo.setNickName(response.getNickName());
								Intent intent = new Intent();
								intent.putExtra("nickname", response.getNickName());
								setResult(QuariRioConstants.SETTING_NICKNAME_ACTIVITY_RESPONSE_CODE, intent);
								finish();
							} else {
								onBackPressed();
							}
						}
					});
		}
	}

	@Override
	protected void setOnClickListener() {
		bt_left.setOnClickListener(this);
		bt_right.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// The title bar is set up from initData.
		configTitle();
	}

	@Override
	protected void configTitle() {
		String lText = getResString(R.string.personal_setting_cancel);
		String rText = getResString(R.string.personal_setting_save);
		String mText = getResString(R.string.personal_setting_nickname);

		int lTxtColor = getResColor(R.color.quaririo_white);
		int mTxtColor = getResColor(R.color.quaririo_white);
		int rTxtColor = getResColor(R.color.quaririo_jifen_goods);

		int size = getResSize(R.dimen.text_size_seventeen);

		// Sets the middle title from the string resource; changeTitleColor then gives the cancel,
		// title and save texts their colours and size.
		setTitleResource(QuariRioConstants.BACKGROUND_NULL, R.string.personal_setting_nickname, QuariRioConstants.BACKGROUND_NULL);
		changeTitleState(View.VISIBLE, View.VISIBLE, View.VISIBLE);
		changeTitleColor(lText, mText, rText, lTxtColor, mTxtColor, rTxtColor, size);
	}

	@Override
	protected int getMainViewId() {
		return R.layout.setting_nickname;
	}

}
