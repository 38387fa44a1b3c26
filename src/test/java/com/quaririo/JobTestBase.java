package com.quaririo;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.quaririo.activity.NewLoginActivity;
import com.quaririo.app.SystemConfig;
import com.quaririo.utils.UserInfoHelper;
import com.quaririo.stub.BackendServer;

/** Runs a job's real screens under Robolectric against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {
	protected BackendServer server;

	@Before
	public void startServer() throws Exception {
		server = new BackendServer();
		server.start();
		pointAt(server.getBaseUrl());
	}

	@After
	public void stopServer() {
		server.stop();
		// the signed-in user lives in a static that outlasts the test
		UserInfoHelper.getInstance().setUserInfo(null);
	}

	/** Points the app's URL settings at the stand-in and builds the URLs again. */
	public static void pointAt(String base) {
		SystemConfig.SYSTEM_SERVEL_PRODUCT = base + "app/api/";
		SystemConfig.SYSTEM_SERVEL_TEST = base + "app/api/";
		SystemConfig.QUARIRIO_AGREEMENT_URL = base + "app/resource/agreement.html";
		SystemConfig.QUARIRIO_ZIXUN_MALL_RULE = base + "app/resource/pointRule.html";
		SystemConfig.WIN_XIN_GET_TOKEN_URL = base + "sns/oauth2/";
		SystemConfig.WIN_XIN_GET_USERINFO_URL = base + "sns/userinfo";
		SystemConfig.WEI_BO_GET_USERINFO_URL = base + "2/users/show.json";
		SystemConfig.setUrl();
	}

	/** Runs the main looper (and its clock) until the condition holds. */
	public static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Lets pending calls answer. */
	public static void settle() {
		long end = System.currentTimeMillis() + 600;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	public static <T extends Activity> T open(Class<T> cls, Intent intent) {
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		settle();
		return activity;
	}

	/** Waits for the activity to start another one and returns its intent. */
	public static Intent nextStarted(final Activity activity) {
		final Intent[] next = new Intent[1];
		waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Logs in on the login screen as a user would; returns the intent of the screen it opens. */
	public static Intent login(String loginName, String password) {
		NewLoginActivity activity = open(NewLoginActivity.class, null);
		((EditText) activity.findViewById(R.id.et_username)).setText(loginName);
		((EditText) activity.findViewById(R.id.et_pwd)).setText(password);
		click(activity, R.id.tv_login);
		return nextStarted(activity);
	}

	public static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		assertNotNull(view);
		view.performClick();
		settle();
	}
}
