/*
 * Drives the account screens end to end under Robolectric against the test server, which seeds
 * members, issues SMS codes and reports member ids. Each flow takes the intent one screen started
 * and opens the next screen from it, so the steps within a test must run in their written order.
 * The tests share static state: the UserInfoHelper singleton and IYWLoginService.userId. userId is
 * set to null before each wait so that the wait passes only on a new IM login.
 */
package com.quaririo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.alibaba.mobileim.IYWLoginService;
import com.quaririo.activity.EmailLoginActivity;
import com.quaririo.activity.ForgetPassword;
import com.quaririo.activity.GuideActivity;
import com.quaririo.activity.MainTabActivity;
import com.quaririo.activity.MainThemeSetting;
import com.quaririo.activity.MobileRegisterActivity;
import com.quaririo.activity.MobileRetryPwdActivity;
import com.quaririo.activity.NewLoginActivity;
import com.quaririo.activity.NewUserRegister;
import com.quaririo.activity.TaInfomationActivity;
import com.quaririo.activity.UserInfoSetting;
import com.quaririo.activity.WelcomeActivity;
import com.quaririo.bean.FocusContent;
import com.quaririo.constant.QuariRioConstants;
import com.quaririo.openimui.utils.MD5Tools;
import com.quaririo.utils.UserInfoHelper;

/** Job 2: account — register, log in, auto-login, reset the password, log out. */
public class AccountTest extends JobTestBase {

	/**
	 * Takes one mobile account through its whole life: register with an SMS code, pick a topic,
	 * log out, log in by password, log in automatically on restart, log out again, reset the
	 * password and log in with the new one.
	 */
	@Test
	public void mobileUserRegistersRestartsLogsOutResetsAndLogsIn() {
		NewLoginActivity login = open(NewLoginActivity.class, null);
		click(login, R.id.tv_register);
		MobileRegisterActivity reg = open(MobileRegisterActivity.class, nextStarted(login));
		type(reg, R.id.et_mobile, "13800000001");
		click(reg, R.id.tv_security_code);
		timerShows(reg);
		// The code is read from the server only after the countdown is visible, so the code
		// request has already been sent by then.
		type(reg, R.id.et_yzm, server.lastSmsCode("13800000001"));
		type(reg, R.id.et_pwd, "secret1");
		click(reg, R.id.btn_submit);
		MainThemeSetting setting = open(MainThemeSetting.class, opened(reg, MainThemeSetting.class));
		ListView list = (ListView) setting.findViewById(R.id.main_theme);
		// The topic list fills asynchronously, and row 1 is clicked next, so at least two rows
		// must be laid out first.
		waitUntil(() -> list.getChildCount() > 1);
		list.getChildAt(1).findViewById(R.id.inc1).performClick();
		click(setting, R.id.bt_right);

		// logout from the tabs that the topic screen opened forgets the user: the next start opens the guide
		logout(open(MainTabActivity.class, opened(setting, MainTabActivity.class)));
		assertNull(UserInfoHelper.getInstance().getUserInfo());
		opened(Robolectric.buildActivity(WelcomeActivity.class).setup().get(), GuideActivity.class);
		// A plain login with the password chosen at registration must now reach the main tabs,
		// since this user already picked a topic.
		login = open(NewLoginActivity.class, null);
		type(login, R.id.et_username, "13800000001");
		type(login, R.id.et_pwd, "secret1");
		click(login, R.id.tv_login);
		opened(login, MainTabActivity.class);

		// restart: the saved user logs in by itself and, with topics set, goes to the main tabs
		login = open(NewLoginActivity.class, nextStarted(Robolectric.buildActivity(WelcomeActivity.class).setup().get()));
		Intent main = opened(login, MainTabActivity.class);
		MainTabActivity tabs = open(MainTabActivity.class, main);
		// The wait below expects the MD5 of the mobile number, so the IM login has to happen again
		// after the tab click.
		IYWLoginService.userId = null;
		click(tabs, R.id.ctv_rightone);
		waitUntil(() -> MD5Tools.MD5("13800000001").equals(IYWLoginService.userId));
		logout(tabs);
		// Returning the main tabs' result to the same login instance lets the forgot-password
		// steps continue on that screen.
		returnResult(login, main, Activity.RESULT_CANCELED, null);
		assertNull(UserInfoHelper.getInstance().getUserInfo());

		click(login, R.id.tv_forgetpwd);
		Intent retryIntent = nextStarted(login);
		MobileRetryPwdActivity retry = open(MobileRetryPwdActivity.class, retryIntent);
		type(retry, R.id.et_mobile, "13800000001");
		click(retry, R.id.tv_security_code);
		timerShows(retry);
		type(retry, R.id.et_yzm, server.lastSmsCode("13800000001"));
		type(retry, R.id.et_pwd, "secret2");
		type(retry, R.id.et_checkpwd, "secret2");
		click(retry, R.id.tv_submit);
		// The reset screen's result goes back to the login screen, and the next assertion shows
		// that the login screen fills in the mobile number from it.
		returnResult(login, retryIntent, retry);
		assertEquals("13800000001", text(login, R.id.et_username));
		type(login, R.id.et_pwd, "secret2");
		click(login, R.id.tv_login);
		opened(login, MainTabActivity.class);
	}

	/**
	 * A brand-new email account has no topics yet, so after the email screen finishes, the login
	 * screen goes on to MainThemeSetting rather than to the main tabs.
	 */
	@Test
	public void emailUserRegistersAndLogsIn() {
		NewLoginActivity login = open(NewLoginActivity.class, null);
		click(login, R.id.iv_email);
		Intent emailIntent = nextStarted(login);
		EmailLoginActivity email = open(EmailLoginActivity.class, emailIntent);
		click(email, R.id.rl_register);
		Intent regIntent = nextStarted(email);
		NewUserRegister reg = open(NewUserRegister.class, regIntent);
		fill(reg, "Ann", "ann@example.com", "pw1", "pw1");
		click(reg, R.id.btn_regist);
		// Registration finishes only after the server replies, so its result can be returned only
		// after it is finishing.
		waitUntil(reg::isFinishing);
		returnResult(email, regIntent, reg);
		assertEquals("ann@example.com", text(email, R.id.et_mail));
		type(email, R.id.et_pwd, "pw1");
		click(email, R.id.btn_login);
		waitUntil(email::isFinishing);
		returnResult(login, emailIntent, email);
		opened(login, MainThemeSetting.class);
	}

	@Test
	public void emailMistakesShowTheirMessages() {
		// This seeded member makes the bad-password row fail on the password, and makes the last
		// registration row fail because the address is already registered.
		server.addMember("ann@example.com", "pw1", "Ann");
		EmailLoginActivity email = open(EmailLoginActivity.class, null);
		// Each row holds the mail, the password and the expected toast. No toast reset happens
		// between rows, so each row's message differs from the one before it; otherwise the wait
		// could pass on the earlier toast.
		String[][] logins = { { "", "pw1", "邮箱不能为空" }, { "ann@example.com", "", "用户密码不能为空" },
				{ "ann.example.com", "pw1", "邮箱格式不正确" }, { "ann@example.com", "bad", "密码错误" } };
		for (String[] c : logins) {
			type(email, R.id.et_mail, c[0]);
			type(email, R.id.et_pwd, c[1]);
			click(email, R.id.btn_login);
			waitUntil(() -> c[2].equals(toast()));
		}
		NewUserRegister reg = open(NewUserRegister.class, null);
		String[][] regs = { { "", "bob@example.com", "pw", "pw", "请输入昵称" }, { "Bob", "", "pw", "pw", "请输入邮箱" },
				{ "Bob", "bob@", "pw", "pw", "邮箱格式不正确" }, { "Bob", "bob@example.com", "", "pw", "请输入密码" },
				{ "Bob", "bob@example.com", "pw", "", "请确认密码" }, { "Bob", "bob@example.com", "pw", "px", "密码输入不一致" },
				{ "Bob", "ann@example.com", "pw", "pw", "该邮箱已注册" } };
		for (String[] c : regs) {
			fill(reg, c[0], c[1], c[2], c[3]);
			click(reg, R.id.btn_regist);
			waitUntil(() -> c[4].equals(toast()));
		}
		// None of the rejected registrations created the bob account.
		assertNull(server.memberId("bob@example.com"));
		click(email, R.id.tv_wjmm);
		Intent forgetIntent = nextStarted(email);
		ForgetPassword forget = open(ForgetPassword.class, forgetIntent);
		// The last row is a valid address, and the confirmation toast must include that address.
		for (String[] c : new String[][] { { "", "邮箱不能为空" }, { "ann@", "邮箱格式不正确" }, { "ann@example.com", "重置密码邮件已发送至ann@example.com，请查收" } }) {
			type(forget, R.id.et_mail, c[0]);
			click(forget, R.id.btn_submit);
			waitUntil(() -> c[1].equals(toast()));
		}
		// Returning the forget screen's result makes the email screen finish, as the next
		// assertion checks.
		returnResult(email, forgetIntent, shadowOf(forget).getResultCode(), null);
		assertTrue(email.isFinishing());
		// The main login screen also accepts an email address and shows the same wrong-password
		// toast.
		NewLoginActivity login = open(NewLoginActivity.class, null);
		type(login, R.id.et_username, "ann@example.com");
		type(login, R.id.et_pwd, "bad");
		click(login, R.id.tv_login);
		waitUntil(() -> "密码错误".equals(toast()));
	}

	@Test
	public void mobileMistakesShowTheirMessages() {
		server.addMember("13900000003", "old", "Cat");
		MobileRegisterActivity reg = open(MobileRegisterActivity.class, null);
		click(reg, R.id.tv_xieyi);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		WebView web = (WebView) dialog.findViewById(R.id.wv_yhxy_content);
		// The agreement dialog must load exactly the agreement URL the server reports.
		assertEquals(server.getAgreementUrl(), shadowOf(web).getLastLoadedUrl());
		dialog.dismiss();
		// Code requests are checked for an empty number, a malformed number and a number that is
		// already registered.
		String[][] codes = { { "", "请输入手机号码" }, { "1234", "请输入正确的手机号码" }, { "13900000003", "该手机号已注册" } };
		for (String[] c : codes) {
			type(reg, R.id.et_mobile, c[0]);
			click(reg, R.id.tv_security_code);
			waitUntil(() -> c[1].equals(toast()));
		}
		// Rows are mobile, password, code and message. The register screen has no confirm field,
		// so submit gets null for it. The code 123456 was never issued.
		String[][] regs = { { "", "pw", "1", "用户名不能为空" }, { "13900000004", "", "1", "密码不能为空" },
				{ "13900000004", "pw", "", "验证码不能为空" }, { "13900000004", "pw", "123456", "验证码错误或已过期" } };
		for (String[] c : regs) {
			submit(reg, R.id.btn_submit, c[0], c[1], null, c[2], c[3]);
		}
		// This click leaves the agreement unaccepted, so a well-formed submit is rejected for that
		// reason. The click at 331 accepts it again.
		click(reg, R.id.iv_agree);
		submit(reg, R.id.btn_submit, "13900000004", "pw", null, "123456", "请先同意蜜盟用户协议");
		click(reg, R.id.iv_agree);
		click(reg, R.id.tv_security_code);
		timerShows(reg);
		// Prefixing "x" to the issued code makes it wrong while keeping the rest real, so only a
		// code that matches exactly is accepted.
		submit(reg, R.id.btn_submit, "13900000004", "pw", null, "x" + server.lastSmsCode("13900000004"), "验证码错误或已过期");
		assertNull(server.memberId("13900000004"));

		MobileRetryPwdActivity retry = open(MobileRetryPwdActivity.class, null);
		String[][] resets = { { "", "pw", "pw", "1", "用户名不能为空" }, { "13900000003", "", "", "1", "密码不能为空" },
				{ "13900000003", "pw", "pw", "", "验证码不能为空" }, { "13900000003", "pw", "pw", "123456", "验证码错误或已过期" } };
		for (String[] c : resets) {
			submit(retry, R.id.tv_submit, c[0], c[1], c[2], c[3], c[4]);
		}
		click(retry, R.id.tv_security_code);
		timerShows(retry);
		String code = server.lastSmsCode("13900000003");
		submit(retry, R.id.tv_submit, "13900000003", "pw", "pw", "x" + code, "验证码错误或已过期");
		// A correct code with a mismatched confirmation still fails. Logging in with the old
		// password afterwards shows that no rejected reset changed it.
		submit(retry, R.id.tv_submit, "13900000003", "pw", "px", code, "两次输入密码不一致请核对");
		assertTrue(login("13900000003", "old").getComponent().getClassName().endsWith("MainThemeSetting"));
	}

	/**
	 * The email account and the mobile account must each get the matching login type. Each must
	 * also log in to the IM kit under the MD5 of its login name as soon as another member's
	 * profile opens.
	 */
	@Test
	public void everyPasswordAccountLogsInToTheImKit() {
		String other = server.addMember("other@example.com", "pw", "Other");
		for (String name : new String[] { "ann@example.com", "13900000002" }) {
			server.addMember(name, "pw", "Ann");
			// Logging out first makes the second account start from no saved user.
			loggedOut();
			login(name, "pw");
			assertEquals(name.contains("@") ? QuariRioConstants.TYPE_EMAIL : QuariRioConstants.TYPE_MOBILE,
					UserInfoHelper.getInstance().getUserInfo().getLoginType());
			FocusContent ta = new FocusContent();
			ta.setId(other);
			IYWLoginService.userId = null;
			open(TaInfomationActivity.class, new Intent().putExtra("ta", ta));
			waitUntil(() -> MD5Tools.MD5(name).equals(IYWLoginService.userId));
		}
	}

	/**
	 * Goes from the second tab to settings, logs out, and hands the settings result back, which
	 * must make the tabs finish.
	 */
	private static void logout(MainTabActivity tabs) {
		click(tabs, R.id.ctv_righttwo);
		click(tabs, R.id.iv_setting);
		Intent settingsIntent = nextStarted(tabs);
		UserInfoSetting settings = open(UserInfoSetting.class, settingsIntent);
		click(settings, R.id.loginout);
		returnResult(tabs, settingsIntent, shadowOf(settings).getResultCode(), null);
		assertTrue(tabs.isFinishing());
	}

	private static void fill(NewUserRegister reg, String nick, String mail, String pwd, String again) {
		type(reg, R.id.et_nick, nick);
		type(reg, R.id.et_mail, mail);
		type(reg, R.id.et_pwd, pwd);
		type(reg, R.id.et_qr_pwd, again);
	}

	/**
	 * The register screen passes null for again because it has no confirm field. The toast is
	 * reset before the click so that the wait matches only a toast raised by this click. This
	 * matters at 346, which expects the same message as the last reset row just before it.
	 */
	private static void submit(Activity activity, int button, String mobile, String pwd, String again, String code, String msg) {
		type(activity, R.id.et_mobile, mobile);
		type(activity, R.id.et_pwd, pwd);
		if (again != null) {
			type(activity, R.id.et_checkpwd, again);
		}
		type(activity, R.id.et_yzm, code);
		ShadowToast.reset();
		click(activity, button);
		waitUntil(() -> msg.equals(toast()));
	}

	/**
	 * The countdown must be visible and read digits followed by s, such as 60s.
	 */
	private static void timerShows(Activity activity) {
		waitUntil(() -> activity.findViewById(R.id.fl_timer).getVisibility() == View.VISIBLE);
		assertTrue(text(activity, R.id.tv_timer).matches("\\d+s"));
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
