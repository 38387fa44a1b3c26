/*
 * Starts the app through WelcomeActivity against the test server and follows where it leads. A new
 * user reaches the guide and then the login screen. A newer server version offers an update that
 * downloads an APK and starts an install view. Declining the offer, or a failed version check,
 * still continues to the guide.
 */
package com.quaririo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.quaririo.activity.GuideActivity;
import com.quaririo.activity.NewLoginActivity;
import com.quaririo.activity.WelcomeActivity;
import com.quaririo.app.QuariRioApplication;

/** Job 1: the app starts, checks its version, and leads a new user through the guide to the login. */
public class AppStartTest extends JobTestBase {

	@Test
	public void startLeadsThroughGuideToLogin() {
		assertEquals("1.0", QuariRioApplication.VERSION_NAME);
		assertNotNull(QuariRioApplication.mPushAgent);
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		GuideActivity activity = open(GuideActivity.class, opened(welcome, GuideActivity.class));
		ViewPager pager = (ViewPager) activity.findViewById(R.id.guide_viewpager);
		// The pager jumps to its last page, and settle lets the change finish before btn_login is
		// clicked.
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		settle();
		click(activity, R.id.btn_login);
		opened(activity, NewLoginActivity.class);
	}

	@Test
	public void newerVersionDownloadsTheApkThenAsksToInstall() {
		// Any version newer than the app's 1.0 makes the welcome screen show the update dialog.
		server.setVersion("2", "修复问题", "0");
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(com.sky.customdialog.R.id.button2).performClick();
		Intent install = nextStarted(welcome);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		// The install intent's data is a file path, and a non-empty file there shows the download
		// finished before the install was offered.
		File apk = new File(install.getData().getPath());
		assertTrue(apk.length() > 0);
	}

	@Test
	public void cancellingTheUpdateOrAFailedCheckGoesOn() {
		server.setVersion("2", "修复问题", "0");
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		// button1 declines the update, and startup goes on to the guide.
		ShadowDialog.getLatestDialog().findViewById(com.sky.customdialog.R.id.button1).performClick();
		opened(welcome, GuideActivity.class);

		// With the server stopped the version check fails, yet a fresh start must still reach the
		// guide.
		server.stop();
		opened(Robolectric.buildActivity(WelcomeActivity.class).setup().get(), GuideActivity.class);
	}
}
