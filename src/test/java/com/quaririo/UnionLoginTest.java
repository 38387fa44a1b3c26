/*
 * Robolectric tests drive the QQ, WeChat and Weibo icons of the login screen and the share dialog
 * of the tip screen. They then check the saved user, the test server's member records, the latest
 * toast and the request each SDK class keeps in a static field. unionLogin and shareTo carry each
 * tap sequence. The tests share the server and these static fields, so a test that changes TOKEN
 * or FIGURE_URL sets it back itself.
 */
package com.quaririo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.quaririo.activity.MainTabActivity;
import com.quaririo.activity.MainThemeSetting;
import com.quaririo.activity.NewLoginActivity;
import com.quaririo.activity.SkillDetailActivity;
import com.quaririo.utils.AccessTokenKeeper;
import com.quaririo.utils.UserInfoHelper;
import com.quaririo.wxapi.WXEntryActivity;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
/** Job 3: third-party login through QQ, WeChat and Weibo, and sharing a tip. */
public class UnionLoginTest extends JobTestBase {

	/** Taps a provider icon on the login screen; returns the screen opened once unionLogin answers. */
	private static Intent unionLogin(int icon) {
		NewLoginActivity login = open(NewLoginActivity.class, null);
		click(login, R.id.ll_quick_login);
		click(login, icon);
		// WeChat answers through WXEntryActivity: the intent the login screen started is opened as
		// that activity, and only after that is the next started intent the screen that follows
		// the login.
		if (icon == R.id.iv_weixin) {
			open(WXEntryActivity.class, nextStarted(login));
		}
		return nextStarted(login);
	}

	private static String memberId() {
		return UserInfoHelper.getInstance().getUserInfo().getMemberId();
	}

	@Test
	public void eachProviderLogsInANewMemberAndFindsItAgain() {
		// The WeChat entry is null, so the account check below is skipped for it; QQ and Weibo
		// must keep the fixed ids that Tencent.OPENID and SsoHandler.UID hold.
		String[] types = { "qq", "wechat", "weibo" }, accounts = { Tencent.OPENID, null, SsoHandler.UID };
		int[] icons = { R.id.iv_qq, R.id.iv_weixin, R.id.iv_weibo };
		// HashSet.add returns false for an id it already holds, so the assertion below fails
		// unless each provider gets its own member.
		Set<String> members = new HashSet<String>();
		for (int i = 0; i < icons.length; i++) {
			// Each round starts without a saved user, because a saved user is logged in on start,
			// as checked at the end of the loop.
			loggedOut();
			Intent next = unionLogin(icons[i]);
			assertEquals(MainThemeSetting.class.getName(), next.getComponent().getClassName());
			com.quaririo.bean.UserInfo user = UserInfoHelper.getInstance().getUserInfo();
			assertEquals(types[i], user.getUnType());
			if (accounts[i] != null) {
				assertEquals(accounts[i], user.getUnMemberId());
			}
			// The server keys members as type, a colon, then the union id, for example "qq:"
			// followed by Tencent.OPENID; the app must store the member id of that record.
			String id = server.memberId(types[i] + ":" + user.getUnMemberId());
			assertEquals(id, user.getMemberId());
			assertTrue(members.add(id));
			// Logging out and in again with the same provider must give back the same id, so a
			// second login finds the member instead of adding one.
			loggedOut();
			unionLogin(icons[i]);
			assertEquals(id, memberId());
			// the next start logs the saved user in by itself
			nextStarted(open(NewLoginActivity.class, null));
			assertEquals(id, memberId());
		}
		// Weibo runs last in the loop, so the token store then holds the token SsoHandler.TOKEN
		// gave.
		assertEquals(SsoHandler.TOKEN, AccessTokenKeeper.readAccessToken(RuntimeEnvironment.getApplication()).getToken());
	}

	@Test
	public void theMeTabTakesNameAndPictureFromTheProvider() {
		String figure = com.tencent.connect.UserInfo.FIGURE_URL;
		// The QQ profile picture is pointed at the test server here; the old value is put back
		// after the loop.
		com.tencent.connect.UserInfo.FIGURE_URL = server.getBaseUrl() + "img/qq-figure.jpg";
		int[] icons = { R.id.iv_weibo, R.id.iv_weixin, R.id.iv_qq };
		// The QQ prefix is empty and startsWith("") is true, so for QQ only the head photo wait is
		// checked.
		String[] names = { "微博用户" + SsoHandler.UID, "微信用户", "" };
		for (int i = 0; i < icons.length; i++) {
			loggedOut();
			unionLogin(icons[i]);
			if (icons[i] == R.id.iv_qq) {
				// QQ's profile lands on a user saved before
				unionLogin(icons[i]);
			}
			final com.quaririo.bean.UserInfo user = UserInfoHelper.getInstance().getUserInfo();
			MainTabActivity tabs = open(MainTabActivity.class, new Intent().putExtra("where", "login"));
			click(tabs, R.id.ctv_righttwo);
			// Waits until the saved head photo URL lies under the test server's files/ path.
			waitUntil(() -> user.getHeadPhoto().startsWith(server.getBaseUrl() + "files/"));
			assertTrue(text(tabs, R.id.tv_nickname).startsWith(names[i]));
		}
		com.tencent.connect.UserInfo.FIGURE_URL = figure;
	}

	@Test
	public void failedAuthorisationSendsNothing() {
		String token = SsoHandler.TOKEN;
		// An empty token fails the Weibo authorisation. It is restored right after the tap so that
		// later tests get the usual token.
		SsoHandler.TOKEN = "";
		NewLoginActivity login = open(NewLoginActivity.class, null);
		click(login, R.id.iv_weibo);
		SsoHandler.TOKEN = token;
		assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
		// No "weibo:" member may exist on the server, and the login screen must start no activity.
		assertNull(server.memberId("weibo:" + SsoHandler.UID));
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	/** Opens the share dialog of the tip screen and picks a channel. */
	private static void shareTo(SkillDetailActivity detail, int channel) {
		click(detail, R.id.bt_right);
		click(detail, R.id.tv_share);
		// The channel rows live in the latest dialog, not in the activity's views, so they are
		// found and clicked there.
		ShadowDialog.getLatestDialog().findViewById(channel).performClick();
		settle();
	}

	@Test
	public void aTipSharesToWeChatWeiboAndQzone() throws Exception {
		unionLogin(R.id.iv_weibo);
		String tipId = tip(memberId(), "护肤小技巧", "11");
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		// Adds a com.tencent.mm package to the shadow package manager, so WeChat counts as
		// installed for the share.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
		Intent intent = new Intent().putExtra("preview", false).putExtra("tipId", tipId).putExtra("memberId", memberId());
		SkillDetailActivity detail = open(SkillDetailActivity.class, intent);
		// Every channel must share this same page built from the tip id.
		String page = server.getBaseUrl() + "share/tips/" + tipId + ".html";

		shareTo(detail, R.id.rl_wechat);
		// As in login, WeChat's reply comes through WXEntryActivity, which raises the success
		// toast.
		open(WXEntryActivity.class, nextStarted(detail));
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		SendMessageToWX.Req wx = (SendMessageToWX.Req) IWXAPI.lastReq;
		assertEquals("护肤小技巧", wx.message.title);
		assertEquals(page, wx.message.mediaObject.webpageUrl);
		assertTrue(wx.message.thumbData.length > 0);
		// The WeChat share must go to the timeline scene, not to a chat.
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, wx.scene);

		// Clears the earlier "分享成功" toast, so that the wait below only passes on this channel's
		// own toast.
		ShadowToast.reset();
		shareTo(detail, R.id.rl_sinaweibo);
		waitUntil(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
		WeiboMultiMessage wb = ((SendMultiMessageToWeiboRequest) IWeiboShareAPI.lastRequest).multiMessage;
		// Weibo gets the title followed by the fixed "(分享自@…)" suffix as its text, and the page as
		// its action URL.
		assertEquals("护肤小技巧(分享自@示例杂志)", wb.textObject.text);
		assertEquals(page, wb.mediaObject.actionUrl);

		ShadowToast.reset();
		shareTo(detail, R.id.rl_qzone);
		waitUntil(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
		Bundle qq = Tencent.lastShareParams;
		assertEquals("护肤小技巧", qq.getString("title"));
		assertEquals(page, qq.getString("targetUrl"));
		// The Qzone share must carry at least one image, and the first one must be served by the
		// test server.
		assertTrue(qq.getStringArrayList("imageUrl").get(0).startsWith(server.getBaseUrl()));
	}
}
