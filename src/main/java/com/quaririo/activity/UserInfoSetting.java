/*
 * Shows the signed-in user's profile settings (nickname, sex and birthday), with links to theme
 * and shopping address screens and the app version. Each row opens its own setting screen for a
 * result, and onActivityResult redraws the matching row from the returned extra. configSettingInfo
 * must run before any result arrives, since it caches the title strings, text size and colors that
 * the redraw reuses. Logging out and going back both close the screen, but they return different
 * result codes to the caller.
 */
package com.quaririo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quaririo.R;
import com.quaririo.app.QuariRioApplication;
import com.quaririo.bean.UserInfo;
import com.quaririo.constant.QuariRioConstants;
import com.quaririo.utils.MyDebug;
import com.quaririo.utils.UserInfoHelper;

public class UserInfoSetting extends AbsBaseFragmentActivity {
	/**
	 * Clickable rows; tv_sjdz opens the shopping address screen, and tv_version only shows the
	 * version.
	 */
	private TextView nickname,sex,birthday,theme,tv_sjdz,tv_version;
	private Button loginout;
	/**
	 * Row titles, text size and the two colors, cached by configSettingInfo and reused when a row
	 * is redrawn after a setting changes.
	 */
	private String nick_title,sex_title,birthday_title;
	private int size,tcolor,vcolor;

	@Override
	protected void initData() {
		configTitle();
		configSettingInfo();
	}

	@Override
	protected void configTitle() {
		setTitleResource(R.drawable.quaririo_title_back_default,
				R.string.personal_setting, QuariRioConstants.BACKGROUND_NULL);
		changeTitleState(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
	}

	@Override
	protected void initView() {
		bt_left = (Button) findViewById(R.id.bt_left);
		bt_right = (Button) findViewById(R.id.bt_right);
		tv_middle = (TextView) findViewById(R.id.tv_middle);
		nickname = (TextView)findViewById(R.id.nickname); 
		tv_version = (TextView)findViewById(R.id.tv_version);
		sex = (TextView)findViewById(R.id.sex);
		birthday = (TextView)findViewById(R.id.birthday);
		theme = (TextView)findViewById(R.id.theme);
		tv_sjdz = (TextView)findViewById(R.id.tv_sjdz); 
		loginout = (Button)findViewById(R.id.loginout); 
	}

	@Override
	protected void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.bt_left:
			onBackPressed();	
			break;
		case R.id.loginout:
			// Signals logout to the caller only through this result code; nothing is cleared here.
			setResult(QuariRioConstants.USERINFO_SETTING_ACTIVITY_RESPONSE_CODE);
			finish();
			break;
		// 昵称
		case R.id.nickname:
			// Each row opens its own screen with a distinct request code, which onActivityResult
			// matches together with that screen's response code.
			goToNextActivity(NickNameSetting.class, QuariRioConstants.SETTING_NICKNAME_ACTIVITY_REQUEST_CODE);
			break;
		case R.id.sex:
			goToNextActivity(SexSetting.class, QuariRioConstants.SEX_SETTING_ACTIVITY_REQUEST_CODE);
			break;
		case R.id.birthday:
			goToNextActivity(BirthdaySetting.class, QuariRioConstants.BIRTHDAY_SETTING_ACTIVITY_REQUEST_CODE);
			break;
		case R.id.theme:
			goToNextActivity(MainThemeSetting.class, QuariRioConstants.MAIN_THEME_SETTING_ACTIVITY_REQUEST_CODE);
			break;
		case R.id.tv_sjdz:
			goToNextActivity(ShoppingAddressSettingActivity.class, QuariRioConstants.SHOPPING_ADDRESS_SETTING_ACTIVITY_REQUEST_CODE);
			break;
		default:
			break;
		}
	}

	@Override
	protected void setOnClickListener() {
		bt_left.setOnClickListener(this);
		nickname.setOnClickListener(this);
		sex.setOnClickListener(this);
		birthday.setOnClickListener(this);
		theme.setOnClickListener(this);
		tv_sjdz.setOnClickListener(this);
		loginout.setOnClickListener(this);
	}
	
	private void configSettingInfo() {
		// Reads the stored user info, whose nickname, sex and birthday fill the rows.
		UserInfo userInfo=UserInfoHelper.getInstance().getUserInfo();
		size=getResSize(R.dimen.text_size_fifteen);
		tcolor=getResColor(R.color.conversation_item_content);
		vcolor=getResColor(R.color.add_chat_content_txt);
		nick_title=getResString(R.string.personal_setting_nickname);
		sex_title=getResString(R.string.personal_setting_sex);
		birthday_title=getResString(R.string.personal_setting_birthday);
		// Each row shows its title plus three spaces, then the value, in the cached size and
		// colors.
		setTextStyle(nickname, nick_title+"   ", userInfo.getNickName(), size, tcolor, vcolor);
		setTextStyle(sex, sex_title+"   ", userInfo.getSex(), size, tcolor, vcolor);
		setTextStyle(birthday, birthday_title+"   ", userInfo.getBirthday(), size, tcolor, vcolor);
		tv_version.setText("版本："+QuariRioApplication.VERSION_NAME);
	}

	@Override
	protected int getMainViewId() {
		return R.layout.user_info_setting;
	}

	@Override
	public void onBackPressed() {
		// Back reports RESULT_OK, which differs from the logout code, so the caller can tell the
		// two apart.
		setResult(RESULT_OK);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		//昵称被修改
		if (requestCode==QuariRioConstants.SETTING_NICKNAME_ACTIVITY_REQUEST_CODE
		&&  resultCode==QuariRioConstants.SETTING_NICKNAME_ACTIVITY_RESPONSE_CODE) {
			MyDebug.printI("quaririo", "从设置昵称处回调回来");
			// Only the row text is updated here, from the extra that the setting screen returned.
			setTextStyle(nickname, nick_title+"   ", data.getStringExtra("nickname"), size, tcolor, vcolor);
		}
		//性别被修改
		if (requestCode==QuariRioConstants.SEX_SETTING_ACTIVITY_REQUEST_CODE
		&&  resultCode==QuariRioConstants.SEX_SETTING_ACTIVITY_RESPONSE_CODE) {
			MyDebug.printI("quaririo", "从设置性别处回调回来");
			setTextStyle(sex, sex_title+"   ", data.getStringExtra("sex"), size, tcolor, vcolor);
		}
		//生日被修改
		if (requestCode==QuariRioConstants.BIRTHDAY_SETTING_ACTIVITY_REQUEST_CODE
		&&  resultCode==QuariRioConstants.BIRTHDAY_SETTING_ACTIVITY_RESPONSE_CODE) {
			MyDebug.printI("quaririo", "从设置生日处回调回来");
			setTextStyle(birthday, birthday_title+"   ", data.getStringExtra("birthday"), size, tcolor, vcolor);
		}
		//主题
		if (requestCode==QuariRioConstants.MAIN_THEME_SETTING_ACTIVITY_REQUEST_CODE
		&&  resultCode==QuariRioConstants.MAIN_THEME_SETTING_ACTIVITY_RESPONSE_CODE) {
			// A theme change is only logged, because no row on this screen shows the theme.
			MyDebug.printI("quaririo", "从设置主题处回调回来");
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
