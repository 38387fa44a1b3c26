/*
 * Drives the topic picker and the main tabs (Hot, Find, tips, Me) against the test server. Each
 * test seeds members, tips and relations through the base class's direct API calls, logs in
 * through the real login screen, then clicks through activities and waits on the main looper until
 * lists, toasts or drawables reach the expected state. The helpers read screen state back as
 * strings: tip titles from the list adapter, gray flags of topic rows, and which tab icon shows
 * its pressed drawable. Assertions can then compare a whole list at once. The expected orders come
 * from the server's sorting and paging of the seeded tips.
 */
package com.quaririo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.graphics.drawable.Drawable;
import android.widget.GridView;
import android.widget.ImageView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quaririo.activity.ChatListActivity;
import com.quaririo.activity.HoneyShuActivity;
import com.quaririo.activity.ImageSelectorActivity;
import com.quaririo.activity.SubTopicSkillActivity;
import com.quaririo.activity.MainTabActivity;
import com.quaririo.activity.SubTopicShowActivity;
import com.quaririo.activity.CreateNewTipsActivity;
import com.quaririo.bean.Chat;
import com.quaririo.bean.MultiItemTypeBean;
import com.quaririo.bean.QueryThemeResponse;
import com.quaririo.activity.MainThemeSetting;
import com.quaririo.activity.SkillDetailActivity;
import com.quaririo.bean.PageContent;
import com.quaririo.utils.UserInfoHelper;

/** Job 4: topic interests and the main tabs (Hot, Find, Me). */
public class MainTabsTest extends JobTestBase {
	@Test
	public void memberPicksTopicsThenBrowsesHotFindAndChangesAvatar() throws Exception {
		// Seeds two members and three tips, with amy praising bake. The expected Hot order puts
		// the praised tip first. The latest list expects newest-created first, and the dynamic
		// list expects only bob's two tips.
		String amy = server.addMember("amy@example.com", "secret1", "Amy");
		String bob = server.addMember("bob@example.com", "secret2", "Bob");
		String bake = tip(bob, "烘焙入门", "21");
		String store = tip(bob, "收纳妙招", "41");
		tip(amy, "护肤心得", "11");
		api("tips/" + amy + "/praise/" + bake);
		// A member with no saved topics is sent to the topic picker after login, not to the main
		// tabs; the second test checks the opposite case.
		Intent theme = login("amy@example.com", "secret1");
		assertEquals(MainThemeSetting.class.getName(), theme.getComponent().getClassName());
		MainThemeSetting s = open(MainThemeSetting.class, theme);
		ListView topics = (ListView) s.findViewById(R.id.main_theme);
		// Taps the inc2 cell in rows 1 and 2 to toggle those topics; saving with none selected is
		// refused, as the second test shows.
		topics.getChildAt(1).findViewById(R.id.inc2).performClick();
		topics.getChildAt(2).findViewById(R.id.inc2).performClick();
		click(s, R.id.bt_right);
		assertEquals("设置主题成功", ShadowToast.getTextOfLatestToast());
		// opened() asserts the picker's next screen is the main tab activity, and that intent is
		// used to build it.
		MainTabActivity main = open(MainTabActivity.class, opened(s, MainTabActivity.class));
		showsTips(main, "[烘焙入门, 护肤心得, 收纳妙招]");
		click(main, R.id.bt_latest);
		showsTips(main, "[护肤心得, 收纳妙招, 烘焙入门]");
		click(main, R.id.bt_dynamic);
		showsTips(main, "[收纳妙招, 烘焙入门]");
		ListView list = (ListView) main.findViewById(R.id.list);
		// The child at getHeaderViewsCount() is the first tip row after any headers, here the
		// first tip of the dynamic list, so the detail screen must get the store tip's id.
		list.getChildAt(list.getHeaderViewsCount()).performClick();
		assertEquals(store, opened(main, SkillDetailActivity.class).getStringExtra("tipId"));

		// Waits for 5 adapter items and at least 3 laid-out rows, since getChildAt(1) and
		// getChildAt(2) below return null before the rows exist.
		click(main, R.id.ctv_lefttwo);
		ListView find = (ListView) main.findViewById(R.id.main_theme);
		waitUntil(() -> find.getAdapter().getCount() == 5 && find.getChildCount() > 2);
		// Row 1's fl_lt cell must open the chat list for circle 101, and row 2's inc2 cell must
		// open topic 2.
		find.getChildAt(1).findViewById(R.id.fl_lt).performClick();
		Intent circle = opened(main, ChatListActivity.class);
		assertEquals("101", ((Chat) circle.getSerializableExtra("chat")).getId());
		find.getChildAt(2).findViewById(R.id.inc2).performClick();
		Intent topic = opened(main, SubTopicShowActivity.class);
		assertEquals("2", topic.getStringExtra("topicid"));

		click(main, R.id.ctv_righttwo);
		TextView points = (TextView) main.findViewById(R.id.tv_honey);
		// The points text must match exactly. The head drawable is captured once it loads, so the
		// later wait can compare object identity against it.
		waitUntil(() -> points.getText().toString().equals("蜜糖110"));
		assertEquals("Amy", text(main, R.id.tv_nickname));
		ImageView head = (ImageView) main.findViewById(R.id.iv_head);
		waitUntil(() -> head.getDrawable() != null);
		Drawable before = head.getDrawable();
		click(main, R.id.iv_head);
		// The dialog's rl_pic entry starts the image selector. The picture store is put in place
		// after that intent is captured and before the selector is built, so the selector's query
		// sees the one 40x40 JPEG.
		ShadowDialog.getLatestDialog().findViewById(R.id.rl_pic).performClick();
		Intent pick = opened(main, ImageSelectorActivity.class);
		setUpPictureStore();
		addPicture(new File(main.getExternalFilesDir(null), "DCIM/head.jpg"), 40, 40);
		ImageSelectorActivity picker = open(ImageSelectorActivity.class, pick);
		GridView grid = (GridView) picker.findViewById(R.id.id_gridView);
		grid.getChildAt(0).findViewById(R.id.id_item_image).performClick();
		click(picker, R.id.bt_right);
		// The selector must finish with result code 10044; returnResult hands that code and its
		// result intent to main as the answer to the pick request.
		assertEquals(10044, shadowOf(picker).getResultCode());
		returnResult(main, pick, picker);
		// A new drawable object must appear. The stored head photo URL must contain /files/, and
		// the member's record on the server must hold the same URL, which shows the upload reached
		// the server.
		waitUntil(() -> head.getDrawable() != before);
		String url = UserInfoHelper.getInstance().getUserInfo().getHeadPhoto();
		assertTrue(url, url.contains("/files/") && send("member/" + amy, null, null).contains(url));
	}

	@Test
	public void savedTopicsAreMarkedLoginSkipsThePickerAndAnEmptyChoiceIsRefused() {
		// Topics 2 and 4 are saved through the API before login, so login goes straight to the
		// main tabs.
		String amy = server.addMember("amy@example.com", "secret1", "Amy");
		api("topic/" + amy + "/interested/2,4");
		assertEquals(MainTabActivity.class.getName(), login("amy@example.com", "secret1").getComponent().getClassName());
		// The first picker opens with the network down and must show the failure toast; pointAt
		// restores the server before the second open.
		offline();
		open(MainThemeSetting.class, null);
		networkFailureShown();
		pointAt(server.getBaseUrl());
		MainThemeSetting s = open(MainThemeSetting.class, null);
		ListView topics = (ListView) s.findViewById(R.id.main_theme);
		// Saved topics show as gray true, so the flat list marks the 2nd and 4th topics. The two
		// inc2 taps toggle exactly those two, leaving none selected.
		assertEquals("[false, true, false, true]", gray(topics));
		topics.getChildAt(1).findViewById(R.id.inc2).performClick();
		topics.getChildAt(2).findViewById(R.id.inc2).performClick();
		assertEquals("[false, false, false, false]", gray(topics));
		click(s, R.id.bt_right);
		// Saving with nothing selected is refused with a toast and the screen stays. Row 1's inc1
		// then lets the save finish with result code 10017, and the server lists only topic 1 as
		// an interest.
		assertEquals("请选择您感兴趣的主题", ShadowToast.getTextOfLatestToast());
		topics.getChildAt(1).findViewById(R.id.inc1).performClick();
		click(s, R.id.bt_right);
		waitUntil(s::isFinishing);
		assertEquals(10017, shadowOf(s).getResultCode());
		assertTrue(send("topic/interested/" + amy, null, null).contains("[{\"topicId\":\"1\"}]"));
	}

	static String gray(ListView topics) {
		// Null adapter items add nothing. Each other item is a MultiItemTypeBean whose topics each
		// add their gray flag in order, so two rows of two topics give four flags in one flat
		// list.
		List<Boolean> l = new ArrayList<>();
		for (int i = 0; i < topics.getAdapter().getCount(); i++) {
			Object row = topics.getAdapter().getItem(i);
			for (QueryThemeResponse t : row == null ? new ArrayList<QueryThemeResponse>() : ((MultiItemTypeBean) row).getTopic()) {
				l.add(t.isGray());
			}
		}
		return l.toString();
	}

	@Test
	public void tabsStayHighlightedAndEachGuideShowsOnce() {
		// The member who logs in has a phone-number login name and no tips. The guide overlay
		// shows a different picture on Hot, Find and Me, and each is dismissed by tapping
		// fl_guide.
		tip(server.addMember("bob@example.com", "secret2", "Bob"), "烘焙入门", "21");
		server.addMember("13800000001", "secret1", "Amy");
		login("13800000001", "secret1");
		MainTabActivity main = open(MainTabActivity.class, null);
		showsTips(main, "[烘焙入门]");
		assertEquals("hot", highlighted(main));
		assertEquals(View.VISIBLE, main.findViewById(R.id.iv_guide_add_tips).getVisibility());
		click(main, R.id.fl_guide);
		assertEquals(View.GONE, main.findViewById(R.id.fl_guide).getVisibility());
		assertEquals("hot", highlighted(main));
		View empty = main.findViewById(R.id.inc_empty_page);
		// This member's dynamic list is empty, so the empty page appears; switching to Find must
		// hide it again.
		click(main, R.id.bt_dynamic);
		waitUntil(() -> empty.getVisibility() == View.VISIBLE);
		click(main, R.id.ctv_lefttwo);
		assertEquals(View.VISIBLE, main.findViewById(R.id.iv_guide_find_chat).getVisibility());
		assertTrue(empty.getVisibility() != View.VISIBLE);
		click(main, R.id.fl_guide);
		assertEquals("find", highlighted(main));
		click(main, R.id.ctv_righttwo);
		assertEquals(View.VISIBLE, main.findViewById(R.id.iv_guide_jifen_mall).getVisibility());
		click(main, R.id.fl_guide);
		assertEquals("personal", highlighted(main));
		// ctv_rightone highlights the tips tab, while the middle tab starts the create screen and
		// leaves the highlight unchanged.
		click(main, R.id.ctv_rightone);
		assertEquals("tips", highlighted(main));
		click(main, R.id.ctv_middletab);
		opened(main, CreateNewTipsActivity.class);
		assertEquals("tips", highlighted(main));
		// Going back to Find and Me after their guides were dismissed must not bring the overlay
		// back, and a newly opened main activity must not show it either.
		click(main, R.id.ctv_lefttwo);
		click(main, R.id.ctv_righttwo);
		assertEquals("personal", highlighted(main));
		assertEquals(View.GONE, main.findViewById(R.id.fl_guide).getVisibility());
		MainTabActivity again = open(MainTabActivity.class, null);
		assertEquals(View.GONE, again.findViewById(R.id.fl_guide).getVisibility());
	}

	/** The tab whose icon shows its pressed picture (and only that one). */
	static String highlighted(MainTabActivity main) {
		int[] tvs = { R.id.tv_leftone, R.id.tv_lefttwo, R.id.tv_rightone, R.id.tv_righttwo };
		int[] press = { R.drawable.hot_page_press, R.drawable.find_page_press, R.drawable.circle_page_press, R.drawable.me_page_press };
		String[] tags = { "hot", "find", "tips", "personal" };
		// Concatenates the tag of each tab whose background came from its pressed resource. Two
		// pressed tabs would give "hotfind" and none gives "", so asserting a single tag also
		// checks that only one tab is pressed.
		String on = "";
		for (int i = 0; i < 4; i++) {
			if (shadowOf(main.findViewById(tvs[i]).getBackground()).getCreatedFromResId() == press[i]) {
				on += tags[i];
			}
		}
		return on;
	}

	@Test
	public void hotPagesByTwentyAndPullDownReloads() {
		// Adds 25 tips in one category. Hot loads 20 first, so the next page must bring the last
		// 5, ending with the first-created tip, 技巧1.
		String bob = server.addMember("bob@example.com", "secret2", "Bob");
		for (int i = 1; i <= 25; i++) {
			tip(bob, "技巧" + i, "21");
		}
		login("bob@example.com", "secret2");
		MainTabActivity main = open(MainTabActivity.class, null);
		ListView list = (ListView) main.findViewById(R.id.list);
		// Counts titles by commas: "[a, b]" splits into 2. An empty list "[]" still gives 1, so
		// the wait cannot pass on an empty list.
		waitUntil(() -> titles(main).split(",").length == 20);
		// A load-more while offline must show the failure toast. Back online, the same gesture
		// must load the remaining 5.
		offline();
		toEnd(list);
		networkFailureShown();
		pointAt(server.getBaseUrl());
		toEnd(list);
		waitUntil(() -> titles(main).split(",").length == 25);
		assertTrue(titles(main).endsWith("技巧1]"));
		// A third load-more has nothing left to load, so only the toast is checked.
		toEnd(list);
		waitUntil(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
		// After a new tip, the list is scrolled near the top and dragged down 300 pixels to
		// refresh it. That must reset the list to 20 rows, with the new tip ahead of 技巧25.
		tip(bob, "新技巧", "41");
		list.setSelection(1);
		settle();
		drag(list, 20, 320);
		waitUntil(() -> titles(main).startsWith("[新技巧, 技巧25,") && titles(main).split(",").length == 20);
	}

	@Test
	public void meEntriesOpenTheirScreensAndACameraPhotoBecomesTheAvatar() throws Exception {
		// amy writes one tip, collects kept and comments on talked, so each of the first three Me
		// entries must list exactly one tip.
		String amy = server.addMember("amy@example.com", "secret1", "Amy");
		String bob = server.addMember("bob@example.com", "secret2", "Bob");
		tip(amy, "护肤心得", "11");
		String kept = tip(bob, "烘焙入门", "21"), talked = tip(bob, "收纳妙招", "41");
		tip(bob, "家常菜", "22");
		api("tips/" + amy + "/collect/" + kept);
		api("comment/", "commenterId", amy, "commentObjectId", talked, "commentContent", "nice", "type", "comment");
		login("amy@example.com", "secret1");
		MainTabActivity main = open(MainTabActivity.class, null);
		click(main, R.id.ctv_righttwo);
		// ids and opens run in parallel. Each click must start an activity whose short class name,
		// minus ".activity.", plus its "where" extra equals the entry's string;
		// ".activity.HoneyShuActivity" with where "create" gives "HoneyShuActivity create". The
		// first three screens are also opened to check their tips.
		int[] ids = { R.id.publish, R.id.collection, R.id.review, R.id.release_chat, R.id.join_chat, R.id.publish_vote,
				R.id.join_vote, R.id.focus_me, R.id.iv_setting, R.id.rl_honey_mall };
		String[] opens = { "HoneyShuActivity create", "HoneyShuActivity save", "HoneyShuActivity review",
				"TopicVotingRecordsActivity pchat", "TopicVotingRecordsActivity jchat", "TopicVotingRecordsActivity pvote",
				"TopicVotingRecordsActivity jvote", "HoneyFriendActivity i", "UserInfoSetting null", "JiFenMallHallAcitivity null" };
		String[] lists = { "[护肤心得]", "[烘焙入门]", "[收纳妙招]" };
		for (int i = 0; i < ids.length; i++) {
			click(main, ids[i]);
			Intent next = nextStarted(main);
			assertEquals(opens[i], next.getComponent().getShortClassName().replace(".activity.", "") + " " + next.getStringExtra("where"));
			if (i < lists.length) {
				showsTips(open(HoneyShuActivity.class, next), lists[i]);
			}
		}
		// A topic screen opened directly for topic 2 must list the category 22 and 21 tips in that
		// order.
		Intent topic = new Intent().putExtra("topicid", "2").putExtra("topicname", "美食");
		showsTips(open(SubTopicSkillActivity.class, topic), "[家常菜, 烘焙入门]");
		click(main, R.id.iv_head);
		// The camera entry must start an image-capture intent. External storage is mounted before
		// takePhoto writes the JPEG at the intent's EXTRA_OUTPUT path and returns RESULT_OK. The
		// test ends once the member record holds a /files/ URL.
		ShadowDialog.getLatestDialog().findViewById(R.id.rl_camera).performClick();
		Intent camera = shadowOf(main).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		mountExternalStorage();
		takePhoto(main, camera, 40, 30);
		waitUntil(() -> send("member/" + amy, null, null).contains("/files/"));
	}

	static void showsTips(Activity main, String titles) {
		// Polls within waitUntil's 15-second limit until the whole title list string matches
		// exactly.
		waitUntil(() -> titles(main).equals(titles));
	}

	/** The titles of the tips in the current list. */
	static String titles(Activity main) {
		// Only PageContent items count, so other item types in the adapter are skipped; the result
		// uses List.toString, e.g. "[a, b]".
		ListView list = (ListView) main.findViewById(R.id.list);
		List<String> l = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object o = list.getAdapter().getItem(i);
			if (o instanceof PageContent) {
				l.add(((PageContent) o).getTitle());
			}
		}
		return l.toString();
	}
}
