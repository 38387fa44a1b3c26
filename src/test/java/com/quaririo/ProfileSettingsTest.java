/*
 * Checks that profile edits made from the settings screen show there and come back after logging
 * out and in again. It also checks that the address editor rejects each bad field. Each edit
 * follows one pattern: a row click starts an editor for a result with a fixed request code, the
 * editor finishes, and its result is handed back to the settings screen.
 */
package com.quaririo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;

import com.quaririo.activity.BirthdaySetting;
import com.quaririo.activity.MainTabActivity;
import com.quaririo.activity.NickNameSetting;
import com.quaririo.activity.SexSetting;
import com.quaririo.activity.ShoppingAddressSettingActivity;
import com.quaririo.activity.UserInfoSetting;
import com.quaririo.ui.view.wheelview.WheelView;

/** Job 8: nickname, sex, birthday and shipping address are changed in the settings and last. */
public class ProfileSettingsTest extends JobTestBase {

	/** Logs in and opens the settings from the personal tab. */
	private UserInfoSetting settings() {
		// Reaching the settings takes the personal tab's ctv_righttwo and then its iv_setting; the
		// member must already exist on the server.
		login("13800000001", "secret1");
		MainTabActivity tab = open(MainTabActivity.class, new Intent().putExtra("where", "login"));
		click(tab, R.id.ctv_righttwo);
		click(tab, R.id.iv_setting);
		return open(UserInfoSetting.class, nextStarted(tab));
	}

	/** Opens the editor a click on the row starts, after checking its request code. */
	private <T extends Activity> T editor(Activity parent, int row, Class<T> cls, int requestCode) {
		click(parent, row);
		// The row must have started the editor for a result, otherwise there is no entry to read
		// the request code from.
		IntentForResult started = shadowOf(parent).getNextStartedActivityForResult();
		assertEquals(requestCode, started.requestCode);
		return open(cls, started.intent);
	}

	/** Waits for the editor to finish and hands its result to the parent. */
	private void returnTo(UserInfoSetting parent, Activity editor) {
		waitUntil(editor::isFinishing);
		// A new intent naming the editor's class is passed as the started intent, so callers need
		// not keep the original.
		returnResult(parent, new Intent(parent, editor.getClass()), editor);
	}

	@Test
	public void changesShowInTheSettingsAndLastAfterANewLogin() {
		// no nickname yet: the sex screen must not depend on one
		server.addMember("13800000001", "secret1", "");
		UserInfoSetting settings = settings();
		assertEquals("版本：" + com.quaririo.app.QuariRioApplication.VERSION_NAME, text(settings, R.id.tv_version));

		SexSetting sex = editor(settings, R.id.sex, SexSetting.class, 10012);
		click(sex, R.id.tv_women);
		returnTo(settings, sex);
		assertEquals("性别   女", text(settings, R.id.sex));

		NickNameSetting nick = editor(settings, R.id.nickname, NickNameSetting.class, 10010);
		// Saving with the field still empty must keep the editor open.
		click(nick, R.id.bt_right);
		assertFalse(nick.isFinishing());
		// The surrounding spaces are trimmed, so the row shows "小蜜蜂".
		type(nick, R.id.et_nickname, " 小蜜蜂 ");
		click(nick, R.id.bt_right);
		returnTo(settings, nick);
		assertEquals("昵称   小蜜蜂", text(settings, R.id.nickname));

		// The wheels are zero-based: year item 92 is 1992 counted from 1900, month item 1 is
		// February and day item 28 is the 29th, a leap day.
		BirthdaySetting birthday = editor(settings, R.id.birthday, BirthdaySetting.class, 10014);
		((WheelView) birthday.findViewById(R.id.year)).setCurrentItem(1992 - 1900);
		((WheelView) birthday.findViewById(R.id.month)).setCurrentItem(1);
		((WheelView) birthday.findViewById(R.id.day)).setCurrentItem(28);
		click(birthday, R.id.bt_right);
		returnTo(settings, birthday);
		assertEquals("生日   1992-02-29", text(settings, R.id.birthday));

		ShoppingAddressSettingActivity address = editor(settings, R.id.tv_sjdz, ShoppingAddressSettingActivity.class, 10032);
		saveAddress(address, "王小蜜", "13900000002", "杭州市西湖区文三路1号");
		waitUntil(address::isFinishing);
		// The address editor finishes with result code 10033 and is not handed back through
		// returnTo.
		assertEquals(10033, shadowOf(address).getResultCode());

		loggedOut();
		settings = settings();
		assertEquals("昵称   小蜜蜂", text(settings, R.id.nickname));
		assertEquals("性别   女", text(settings, R.id.sex));
		assertEquals("生日   1992-02-29", text(settings, R.id.birthday));
		Activity again = editor(settings, R.id.tv_sjdz, ShoppingAddressSettingActivity.class, 10032);
		// The editor loads the saved address asynchronously, so the test waits for the address
		// field before reading all three.
		waitUntil(() -> text(again, R.id.et_address).length() > 0);
		assertEquals("王小蜜", text(again, R.id.et_username));
		assertEquals("13900000002", text(again, R.id.et_mobile));
		assertEquals("杭州市西湖区文三路1号", text(again, R.id.et_address));
	}

	@Test
	public void eachEmptyOrWrongAddressFieldShowsItsMessage() {
		server.addMember("13800000001", "secret1", "小蜜");
		ShoppingAddressSettingActivity address = editor(settings(), R.id.tv_sjdz, ShoppingAddressSettingActivity.class, 10032);
		// Each case is name, mobile, address and the expected toast, with one bad field per case;
		// 12345 is a malformed mobile.
		String[][] cases = { { "", "13900000002", "西湖区", "收件人姓名不能为空" }, { "王小蜜", "", "西湖区", "电话不能为空" },
				{ "王小蜜", "13900000002", "", "地址不能为空" }, { "王小蜜", "12345", "西湖区", "请输入正确的手机号码" } };
		for (String[] c : cases) {
			saveAddress(address, c[0], c[1], c[2]);
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
			// None of the cases may finish the editor, so the same one serves every case.
			assertFalse(address.isFinishing());
		}
	}
}
