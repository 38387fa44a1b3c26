/*
 * Drives one circle's post list, the publish screen, the image selector, the post detail and the
 * image pager, with members logged in and out between steps. All tests open the same circle 101
 * built by circle(), so posts seeded or published there show up in its list. Helpers find rows by
 * their exact text, not by position. The tall screen qualifier lets ListView lay out many rows at
 * once, so rows found among its children need no scrolling.
 */
package com.quaririo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.quaririo.activity.AddChatPublishActivity;
import com.quaririo.activity.ChatListActivity;
import com.quaririo.activity.ImagePagerActivity;
import com.quaririo.activity.ImageSelectorActivity;
import com.quaririo.activity.TopicOrVotingDetailActivity;
import com.quaririo.app.QuariRioApplication;
import com.quaririo.bean.Chat;

/** Job 6: circles — a circle's posts, publishing image-text and vote posts, post detail, the image viewer. */
@Config(qualifiers = "w400dp-h2000dp")
public class CircleTest extends JobTestBase {

	/**
	 * Builds the intent every test opens: a serialized Chat for circle 101 with zero counts, whose
	 * images are served by the test server.
	 */
	Intent circle() {
		Chat chat = new Chat();
		chat.setId("101");
		chat.setTitle("护肤心得");
		chat.setSummary("分享你的护肤小秘密");
		chat.setAdminName("小蜜");
		chat.setArticleNum("0");
		chat.setJoinNum("0");
		chat.setPraiseNun("0");
		chat.setCreateTime("1433088000000");
		chat.setBgImage(server.getBaseUrl() + "img/circle-bg-101.jpg");
		chat.setAdminPhoto(server.getBaseUrl() + "img/admin-101.jpg");
		Intent intent = new Intent(QuariRioApplication.getAppContext(), ChatListActivity.class);
		Bundle b = new Bundle();
		b.putSerializable("chat", chat);
		intent.putExtras(b);
		return intent;
	}

	/**
	 * Returns the first TextView under root, as ordered by views, whose text equals t exactly, or
	 * null when none does.
	 */
	static View text(View root, String t) {
		List<View> l = views(root, v -> v instanceof TextView && t.equals(((TextView) v).getText().toString()));
		return l.isEmpty() ? null : l.get(0);
	}

	ChatListActivity openCircle() {
		return open(ChatListActivity.class, circle());
	}

	/**
	 * Joins the texts of the shown views with this id, separated by single spaces, so three vote
	 * rows give "0票 1票 0票". Hidden views are skipped.
	 */
	static String texts(View root, int id) {
		StringBuilder b = new StringBuilder();
		for (View v : views(root, v -> v.getId() == id && v.isShown())) {
			b.append(((TextView) v).getText()).append(' ');
		}
		return b.toString().trim();
	}

	/**
	 * Looks only at the list's direct children, which are the rows currently laid out, and returns
	 * the row holding the text anywhere inside it.
	 */
	static View row(Activity a, int listId, String text) {
		ViewGroup list = (ViewGroup) a.findViewById(listId);
		for (int i = 0; i < list.getChildCount(); i++) {
			if (text(list.getChildAt(i), text) != null) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	/**
	 * The row is looked up again after the wait because the wait condition cannot hand it back.
	 */
	static View waitRow(Activity a, int listId, String text) {
		waitUntil(() -> row(a, listId, text) != null);
		return row(a, listId, text);
	}

	/** "+" then 图文 (cz_tw) or 投票 (cz_tp); returns the intent that opens the publish screen. */
	static Intent compose(ChatListActivity list, int kind) {
		click(list, R.id.tv_add);
		popup(kind);
		return nextStarted(list);
	}

	/**
	 * The option dialog is reached through NiftyDialogBuilder.getInstance on the same activity
	 * after the click that shows it. button2 submits the typed text, and settle lets the grid
	 * update.
	 */
	static void addOption(AddChatPublishActivity add, String text) {
		click(add, R.id.tv_text);
		NiftyDialogBuilder d = NiftyDialogBuilder.getInstance(add);
		((EditText) d.findViewById(R.id.et_txt)).setText(text);
		d.findViewById(com.sky.customdialog.R.id.button2).performClick();
		settle();
	}

	/**
	 * The publish screen must finish with code 10051. That code is then handed back to the list
	 * before the tests wait for the new post's row.
	 */
	static void publish(ChatListActivity list, Intent pub, AddChatPublishActivity add) {
		click(add, R.id.tv_publish);
		waitUntil(() -> add.isFinishing());
		assertEquals(10051, shadowOf(add).getResultCode());
		returnResult(list, pub, 10051, null);
	}

	/**
	 * Opens the detail from the row's chat_item and waits until the post body appears in the
	 * detail list.
	 */
	static TopicOrVotingDetailActivity openPost(ChatListActivity list, String body) {
		waitRow(list, R.id.chat_list, body).findViewById(R.id.chat_item).performClick();
		TopicOrVotingDetailActivity d = open(TopicOrVotingDetailActivity.class, nextStarted(list));
		waitRow(d, R.id.vote_detail_list, body);
		return d;
	}

	/**
	 * Clicks the check of the row whose option text matches, found through the text view's parent.
	 */
	static void vote(TopicOrVotingDetailActivity d, String option) {
		((View) text(d.findViewById(R.id.vote_detail_list), option).getParent()).findViewById(R.id.wz_check).performClick();
	}

	/**
	 * Three 40-pixel-wide pictures are stored, and grid cells 0 and 2 are picked, so the
	 * image-text post must show exactly two thumbnails.
	 */
	@Test
	public void membersPublishVoteCommentAndTheOwnerDeletes() {
		setUpPictureStore();
		File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM");
		for (int i = 0; i < 3; i++) {
			addPicture(new File(dir, "p" + i + ".jpg"), 40, 30 + i);
		}
		server.addMember("a@x.com", "pw1234", "阿甲");
		server.addMember("b@x.com", "pw1234", "阿乙");
		login("a@x.com", "pw1234");
		ChatListActivity list = openCircle();
		Intent pub = compose(list, R.id.cz_tw);
		AddChatPublishActivity add = open(AddChatPublishActivity.class, pub);
		type(add, R.id.et_txt, "今天的护肤心得");
		click(add, R.id.tv_pic);
		Intent sel = nextStarted(add);
		ImageSelectorActivity selector = open(ImageSelectorActivity.class, sel);
		GridView grid = (GridView) selector.findViewById(R.id.id_gridView);
		grid.getChildAt(0).findViewById(R.id.id_item_image).performClick();
		grid.getChildAt(2).findViewById(R.id.id_item_image).performClick();
		click(selector, R.id.bt_right);
		returnResult(add, sel, selector);
		publish(list, pub, add);
		View tw = waitRow(list, R.id.chat_list, "今天的护肤心得");
		assertEquals(2, ((ViewGroup) tw.findViewById(R.id.iv_ngrid_layout)).getChildCount());

		pub = compose(list, R.id.cz_tp);
		AddChatPublishActivity vote = open(AddChatPublishActivity.class, pub);
		assertEquals("投票", text(vote, R.id.tv_title));
		type(vote, R.id.et_txt, "哪种面膜好用");
		addOption(vote, "补水");
		addOption(vote, "美白");
		addOption(vote, "清洁");
		publish(list, pub, vote);
		View tp = waitRow(list, R.id.chat_list, "哪种面膜好用");
		assertEquals(View.VISIBLE, tp.findViewById(R.id.tv_vote).getVisibility());
		// a post without pictures shows none, whichever row it reuses
		assertFalse(tp.findViewById(R.id.iv_ngrid_layout).isShown() || tp.findViewById(R.id.iv_oneimage).isShown());

		// another member praises and opens the image-text post, then votes and comments
		login("b@x.com", "pw1234");
		list = openCircle();
		TopicOrVotingDetailActivity d = openPost(list, "今天的护肤心得");
		View head = row(d, R.id.vote_detail_list, "今天的护肤心得");
		head.findViewById(R.id.rl_praise).performClick();
		settle();
		assertEquals("1", ((TextView) head.findViewById(R.id.tv_praise_num)).getText().toString());
		((ViewGroup) head.findViewById(R.id.iv_ngrid_layout)).getChildAt(1).performClick();
		Intent pg = nextStarted(d);
		assertEquals(1, pg.getIntExtra("image_index", -1));
		ImagePagerActivity pager = open(ImagePagerActivity.class, pg);
		ViewPager vp = (ViewPager) pager.findViewById(R.id.viewpager);
		assertEquals("2/2", text(pager, R.id.tv_page));
		click(pager, R.id.tv_left);
		assertEquals(0, vp.getCurrentItem());
		assertEquals("1/2", text(pager, R.id.tv_page));
		click(pager, R.id.tv_right);
		assertEquals("2/2", text(pager, R.id.tv_page));

		d = openPost(list, "哪种面膜好用");
		// Only the owner sees bt_right, which the owner uses at 682 to delete the post.
		assertFalse(d.findViewById(R.id.bt_right).isShown());
		vote(d, "美白");
		// The confirm button is found by its text in the latest dialog. A vote for the second of
		// three options gives counts 0, 1, 0 and percentages 0%, 100%, 0%, and only that option's
		// bar gets a width.
		text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
		settle();
		assertEquals("0票 1票 0票", texts(d.findViewById(R.id.vote_detail_list), R.id.tv_votes));
		assertEquals("0% 100% 0%", texts(d.findViewById(R.id.vote_detail_list), R.id.tv_percent));
		assertTrue(views(d.findViewById(R.id.vote_detail_list), v -> v.getId() == R.id.cvpv).get(1).getWidth() > 0);
		// A second vote from the same member is refused with a toast.
		vote(d, "补水");
		assertEquals("已投票", ShadowToast.getTextOfLatestToast());
		type(d, R.id.et_txt, "补水最重要");
		click(d, R.id.tv_submit);
		// Replying to a comment prefills the input with the commenter's nickname.
		waitRow(d, R.id.vote_detail_list, "补水最重要").findViewById(R.id.rl_reply).performClick();
		assertEquals("@阿乙: ", text(d, R.id.et_txt));
		assertNotNull(text(d.findViewById(R.id.vote_detail_list), "评论 1"));
		// This detail screen opens while offline. After the server address is restored, a comment
		// sent from it must still reach the server and show when the post is opened again.
		offline();
		TopicOrVotingDetailActivity failed = open(TopicOrVotingDetailActivity.class, d.getIntent());
		pointAt(server.getBaseUrl());
		type(failed, R.id.et_txt, "再说一句");
		click(failed, R.id.tv_submit);
		assertNotNull(waitRow(openPost(list, "哪种面膜好用"), R.id.vote_detail_list, "再说一句"));

		// the owner sees the counts and deletes the vote post
		login("a@x.com", "pw1234");
		ChatListActivity own = openCircle();
		d = openPost(own, "哪种面膜好用");
		assertEquals("0票 1票 0票", texts(d.findViewById(R.id.vote_detail_list), R.id.tv_votes));
		click(d, R.id.bt_right);
		click(d, R.id.inc_popupwindow);
		// Deleting finishes the detail; returning its result to the list removes the vote post
		// while the image-text post stays.
		waitUntil(d::isFinishing);
		returnResult(own, d.getIntent(), shadowOf(d).getResultCode(), null);
		waitUntil(() -> row(own, R.id.chat_list, "哪种面膜好用") == null);
		assertNotNull(waitRow(own, R.id.chat_list, "今天的护肤心得"));
	}

	/**
	 * Publishing is refused first for empty text and then for fewer than two vote options. A
	 * camera photo does not count as an option.
	 */
	@Test
	public void publishChecksCameraTileDeleteAndAnonymous() {
		server.addMember("a@x.com", "pw1234", "阿甲");
		login("a@x.com", "pw1234");
		ChatListActivity list = openCircle();
		Intent pub = compose(list, R.id.cz_tp);
		AddChatPublishActivity add = open(AddChatPublishActivity.class, pub);
		click(add, R.id.tv_publish);
		assertEquals("主题内容不能为空", ShadowToast.getTextOfLatestToast());
		type(add, R.id.et_txt, "晒图");
		click(add, R.id.tv_publish);
		assertEquals("亲，至少要有两个投票选项哦", ShadowToast.getTextOfLatestToast());

		mountExternalStorage();
		click(add, R.id.tv_camera);
		takePhoto(add, nextStarted(add), 60, 80);
		ShadowToast.reset();
		click(add, R.id.tv_publish);
		assertEquals("亲，至少要有两个投票选项哦", ShadowToast.getTextOfLatestToast());
		settle();
		assertFalse(add.isFinishing());
		addOption(add, "好看");
		addOption(add, "难看");
		GridView gv = (GridView) add.findViewById(R.id.gv_tp);
		assertEquals(4, gv.getAdapter().getCount());
		NiftyDialogBuilder dialog = NiftyDialogBuilder.getInstance(add);
		// Clicking grid item 2 asks for confirmation. Cancel keeps four items and ok drops them to
		// three, and the remaining option in the detail shows the second option was the one
		// removed.
		gv.performItemClick(gv.getChildAt(2), 2, 0);
		dialog.findViewById(R.id.btn_cancel).performClick();
		assertEquals(4, gv.getAdapter().getCount());
		gv.performItemClick(gv.getChildAt(2), 2, 0);
		dialog.findViewById(R.id.btn_ok).performClick();
		settle();
		assertEquals(3, gv.getAdapter().getCount());
		// With tv_eye clicked, the post shows the anonymous name instead of the member's. The
		// position and a single image still show.
		click(add, R.id.tv_eye);
		publish(list, pub, add);
		View post = waitRow(list, R.id.chat_list, "晒图");
		assertEquals("匿名用户", ((TextView) post.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("上海市", ((TextView) post.findViewById(R.id.tv_position)).getText().toString().trim());
		assertEquals(View.VISIBLE, post.findViewById(R.id.iv_oneimage).getVisibility());
		TopicOrVotingDetailActivity d = openPost(list, "晒图");
		assertEquals("好看", texts(d.findViewById(R.id.vote_detail_list), R.id.wz_tv));
		assertTrue(d.findViewById(R.id.tp_imv).isShown());
	}

	/**
	 * Sends a down event at y 1500, ten moves from 1400 up to 500 at times t+100 to t+1000, and an
	 * up event at 500.
	 */
	static void swipeUp(Activity a) {
		long t = android.os.SystemClock.uptimeMillis();
		a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 1500, 0));
		for (int y = 1400; y >= 500; y -= 100) {
			a.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500 - y, MotionEvent.ACTION_MOVE, 200, y, 0));
		}
		a.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 200, 500, 0));
		settle();
	}

	@Test
	public void postsComeTenAPageAndTheToolbarHidesOnSwipeUp() {
		String a = server.addMember("a@x.com", "pw1234", "阿甲");
		for (int i = 0; i < 11; i++) {
			server.addPost(a, "101", "帖子" + i);
		}
		login("a@x.com", "pw1234");
		ChatListActivity list = openCircle();
		ListView lv = (ListView) list.findViewById(R.id.chat_list);
		// Eleven posts are seeded in circle 101.
		assertEquals(13, lv.getAdapter().getCount());
		// While offline a swipe shows the network failure. After the server address is restored,
		// the next swipe hides the toolbar and loads the eleventh post, raising the count from 13
		// to 14.
		offline();
		swipeUp(list);
		networkFailureShown();
		pointAt(server.getBaseUrl());
		swipeUp(list);
		assertEquals(View.INVISIBLE, list.findViewById(R.id.rl_tools).getVisibility());
		waitUntil(() -> lv.getAdapter().getCount() == 14);
		// A further swipe finds no more posts: it shows a toast and leaves the count at 14.
		swipeUp(list);
		assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());
		assertEquals(14, lv.getAdapter().getCount());
	}
}
