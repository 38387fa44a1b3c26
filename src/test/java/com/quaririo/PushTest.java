/*
 * Feeds push messages to the application's push agent the way the push service would. Clicks go to
 * its notification click handler and arriving messages go to its message handler. A click is
 * judged by the activity it starts on the application, a notification by the views it builds, and
 * a custom message by its toast. The first test also waits for the device token to reach the
 * server after login.
 */
package com.quaririo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaririo.activity.MainTabActivity;
import com.quaririo.activity.TipsDetailActivity;
import com.quaririo.app.QuariRioApplication;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengRegistrar;
import com.umeng.message.entity.UMessage;

/** Job 10: push messages and clicks as the push service hands them over, and the device token report. */
public class PushTest extends JobTestBase {

	/**
	 * The builder id picks the notification layout, and the optional event extra decides what a
	 * click opens.
	 */
	private static UMessage message(int builderId, String event) {
		UMessage msg = new UMessage();
		msg.builder_id = builderId;
		msg.title = "新评论";
		msg.text = "有人评论了你的技巧";
		msg.ticker = "新消息";
		msg.custom = "活动开始了";
		if (event != null) {
			msg.extra.put("event", event);
		}
		return msg;
	}

	/** Plays the push service clicking a notification; returns the activity it started, or null. */
	private static Intent click(UMessage msg) {
		// The click handler starts from the application context, so the started activity is
		// recorded on the application.
		Application app = RuntimeEnvironment.getApplication();
		QuariRioApplication.mPushAgent.getNotificationClickHandler().openActivity(app, msg);
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void tokenReachesServerAndCommentClickOpensComments() {
		String memberId = server.addMember("13800000001", "secret1", "小蜜");
		login("13800000001", "secret1");
		open(MainTabActivity.class, new Intent().putExtra("where", "login"));
		// The token report is asynchronous, so the test polls until the server holds one for this
		// member.
		waitUntil(() -> server.deviceToken(memberId) != null);
		assertEquals(UmengRegistrar.getRegistrationId(null), server.deviceToken(memberId));

		Intent tips = click(message(1, "comment"));
		assertEquals(TipsDetailActivity.class.getName(), tips.getComponent().getClassName());
		// An activity started from the application context needs FLAG_ACTIVITY_NEW_TASK.
		assertTrue((tips.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		TipsDetailActivity activity = open(TipsDetailActivity.class, tips);
		assertEquals("评论", text(activity, R.id.tv_middle));
	}

	@Test
	public void praiseClickOpensPraisesAndNoEventOpensNothing() {
		assertEquals("点赞", click(message(0, "praise")).getStringExtra("type"));
		// Without an event extra a click starts nothing, so the helper returns null.
		assertNull(click(message(0, null)));
	}

	@Test
	public void builderOneGetsTheCustomViewOthersThePlainOne() {
		Application app = RuntimeEnvironment.getApplication();
		UmengMessageHandler handler = QuariRioApplication.mPushAgent.getMessageHandler();
		UMessage msg = message(1, null);
		Notification custom = handler.getNotification(app, msg);
		assertEquals(R.layout.notification_view, custom.contentView.getLayoutId());
		// Applying the RemoteViews into a throwaway FrameLayout inflates them so their fields can
		// be read.
		View view = custom.contentView.apply(app, new FrameLayout(app));
		assertEquals(msg.title, ((TextView) view.findViewById(R.id.notification_title)).getText().toString());
		assertEquals(msg.text, ((TextView) view.findViewById(R.id.notification_text)).getText().toString());
		assertNotNull(((BitmapDrawable) ((ImageView) view.findViewById(R.id.notification_large_icon)).getDrawable()).getBitmap());
		assertEquals(handler.getSmallIconId(app, msg),
				shadowOf(((ImageView) view.findViewById(R.id.notification_small_icon)).getDrawable()).getCreatedFromResId());

		Notification plain = handler.getNotification(app, message(2, null));
		// The plain notification may have no content view at all, so the check allows null.
		assertFalse(plain.contentView != null && plain.contentView.getLayoutId() == R.layout.notification_view);
		assertEquals(msg.title, plain.extras.getString(Notification.EXTRA_TITLE));

		UMessage customMsg = message(0, null);
		handler.dealWithCustomMessage(app, customMsg);
		settle();
		assertEquals("活动开始了", ShadowToast.getTextOfLatestToast());
		// A custom message shows its custom text as a toast and is added to UTrack.CLICKED.
		assertTrue(UTrack.CLICKED.contains(customMsg));
	}
}
