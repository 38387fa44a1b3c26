/*
 * Covers the messages tab, the comment and praise lists, contacts and chats, member profiles,
 * follows and the vote records, all run against the test server. The people() fixture creates
 * three members, a tip with one comment and one praise, and two follows through the base class's
 * API calls, then logs amy in on the e-mail screen. Each test opens screens directly or from the
 * intents that earlier screens start. The helpers wait for lists longer than three items, find the
 * conversation list inside the messages tab, and get chat user ids by hashing login names.
 * Server-side effects are checked with follow/relation queries.
 */
package com.quaririo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.conversation.ChattingActivity;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeMember;
import com.quaririo.activity.ContactListActivity;
import com.quaririo.activity.EmailLoginActivity;
import com.quaririo.activity.HoneyFriendActivity;
import com.quaririo.activity.HoneyShuActivity;
import com.quaririo.activity.MainTabActivity;
import com.quaririo.activity.SkillDetailActivity;
import com.quaririo.activity.TaInfomationActivity;
import com.quaririo.activity.TipsDetailActivity;
import com.quaririo.activity.TopicOrVotingDetailActivity;
import com.quaririo.activity.TopicVotingRecordsActivity;
import com.quaririo.bean.FocusContent;

/** Job 7: the messages tab, comments and praises on my tips, contacts and chats, profiles, follows and records. */
public class MessagesPeopleTest extends JobTestBase {
	/**
	 * Filled by people() in the tests that call it; JUnit gives each test a fresh instance.
	 */
	private String amy, bob, chen, tip;

	/** Amy wrote a tip; Bob commented on it and 陈晨 praised it; Bob follows Amy and Amy follows 陈晨. Amy logs in by e-mail. */
	private void people() throws Exception {
		amy = server.addMember("amy@q.com", "pw", "Amy");
		bob = server.addMember("bob@q.com", "pw", "Bob");
		chen = server.addMember("chen@q.com", "pw", "陈晨");
		// The tip's attachment is a JPEG fetched from the server's img/ path. The new tip id is
		// read back from amy's created list, and the comment and praise target it.
		upload("tips/v2/create", "memberId", amy, "title", "我的技能", "categoryId", "11", "attachments_0", picture("t"));
		tip = get("tips/" + amy + "/create").getJSONArray("pageContent").getJSONObject(0).getString("tipId");
		api("comment", "commenterId", bob, "commentObjectId", tip, "commentContent", "真好看");
		api("tips/" + chen + "/praise/" + tip);
		api("follow/", "memberId", bob, "followingMemberId", amy);
		api("follow/", "memberId", amy, "followingMemberId", chen);
		emailLogin("amy@q.com", "pw");
	}

	@Test
	public void messagesTabLeadsToCommentsPraisesAndAGroupChat() throws Exception {
		people();
		// Built without open(), so no settle runs before the tab click.
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		click(main, R.id.ctv_rightone);
		// The conversation list sits inside tips_content and may not exist yet, hence the null
		// check. The first two items must be the comment and praise entries, in either order,
		// since the check compares sets.
		waitUntil(() -> conversations(main) != null && conversations(main).getCount() >= 2);
		ListView list = conversations(main);
		Set<Object> pinned = new HashSet<Object>();
		pinned.add(list.getItemAtPosition(0).toString());
		pinned.add(list.getItemAtPosition(1).toString());
		assertEquals(Set.of("评论", "点赞"), pinned);

		// openRow clicks the matching entry, checks the type extra and opens the list. Child 2
		// must show bob's comment, and its rl_cz cell opens the commented tip.
		TipsDetailActivity comments = openRow(main, list, "评论");
		View row = rows(comments, R.id.tips_list).getChildAt(2);
		assertEquals("Bob", text(row, R.id.tv_name));
		assertEquals("真好看", text(row, R.id.tv_content));
		assertEquals("我的技能", text(row, R.id.tv_title));
		row.findViewById(R.id.rl_cz).performClick();
		Intent detail = opened(comments, SkillDetailActivity.class);
		assertEquals(tip, detail.getStringExtra("tipId"));

		TipsDetailActivity praises = openRow(main, list, "点赞");
		assertEquals("陈晨送了你一颗红心", text(rows(praises, R.id.tips_list).getChildAt(2), R.id.tv_imessage));

		// bt_right then inc_popupwindow start the contacts screen. bob and chen must sit in
		// children 2 and 3 under the groups B and C.
		click(main, R.id.bt_right);
		click(main, R.id.inc_popupwindow);
		ContactListActivity contacts = open(ContactListActivity.class, nextStarted(main));
		ListView groups = rows(contacts, R.id.contact_list);
		assertEquals("B", text(groups.getChildAt(2), R.id.tv_group));
		assertEquals("C", text(groups.getChildAt(3), R.id.tv_group));
		assertEquals("Bob", text(groups.getChildAt(2), R.id.tv_nickname));
		assertEquals("陈晨", text(groups.getChildAt(3), R.id.tv_nickname));
		// Selecting both puts the count 2 in the submit text. Submitting starts a group chat whose
		// tribe members are the two IM ids, and the contacts screen finishes.
		groups.getChildAt(2).findViewById(R.id.iv_select).performClick();
		groups.getChildAt(3).findViewById(R.id.iv_select).performClick();
		assertEquals("开聊（2）", text(contacts.getWindow().getDecorView(), R.id.tv_submit));
		click(contacts, R.id.tv_submit);
		Intent chat = nextStarted(contacts);
		YWTribe tribe = YWAPI.getIMKitInstance().getTribeService().getTribe(chat.getLongExtra(ChattingActivity.EXTRA_TRIBE_ID, 0));
		Set<String> members = new HashSet<String>();
		for (YWTribeMember m : tribe.getMembers()) {
			members.add(m.getUserId());
		}
		assertEquals(Set.of(imId("bob@q.com"), imId("chen@q.com")), members);
		assertTrue(contacts.isFinishing());
	}

	@Test
	public void followingFromListsAndProfilesChangesTheCounts() throws Exception {
		people();
		// bob also follows chen, so chen later appears in bob's followed list next to amy.
		api("follow/", "memberId", bob, "followingMemberId", chen);
		HoneyFriendActivity mine = open(HoneyFriendActivity.class, new Intent().putExtra("where", "i"));
		ListView list = rows(mine, R.id.honey_list);
		// amy starts with one fan (bob) and one followed member. Tapping the one_focus cell
		// showing Bob makes her follow him, so her followed count becomes 2.
		assertEquals("1", text(list, R.id.tv_fansnum));
		assertEquals("1", text(list, R.id.tv_focusnum));
		assertEquals("Bob", text(list, R.id.one_focus));
		list.findViewById(R.id.one_focus).performClick();
		waitUntil(() -> "2".equals(text(list, R.id.tv_focusnum)));

		// On bob's profile tv_focus is visible. Tapping it shows tv_no_focus, and the relation
		// query from amy to bob then returns "0".
		list.findViewById(R.id.ll_one).performClick();
		TaInfomationActivity ta = open(TaInfomationActivity.class, nextStarted(mine));
		assertEquals("Bob", text(ta.getWindow().getDecorView(), R.id.tv_nickname));
		assertEquals(View.VISIBLE, ta.findViewById(R.id.tv_focus).getVisibility());
		click(ta, R.id.tv_focus);
		assertEquals(View.VISIBLE, ta.findViewById(R.id.tv_no_focus).getVisibility());
		assertEquals("0", api("follow/relation", "curMemberId", amy, "targetMemberId", bob).getString("relation"));

		// The message entry puts bob's member id in the chat user id extra, while contacts use the
		// hashed login name.
		click(ta, R.id.tv_messages);
		assertEquals(bob, nextStarted(ta).getStringExtra(ChattingActivity.EXTRA_USER_ID));

		// Bob's fan count must drop to 0. In his followed list, chen and amy fill the first two
		// cells. Tapping chen's cell sets amy's relation to chen to "0" and leaves bob's at "1",
		// so the tap acts for the logged-in member.
		click(ta, R.id.focus_me);
		HoneyFriendActivity his = open(HoneyFriendActivity.class, nextStarted(ta));
		ListView hisList = (ListView) his.findViewById(R.id.honey_list);
		waitUntil(() -> "0".equals(text(hisList, R.id.tv_fansnum)));
		hisList.findViewById(R.id.ll_focus).performClick();
		waitUntil(() -> "陈晨".equals(text(hisList, R.id.one_focus)) && "Amy".equals(text(hisList, R.id.two_focus)));
		hisList.findViewById(R.id.one_focus).performClick();
		settle();
		assertEquals("0", api("follow/relation", "curMemberId", amy, "targetMemberId", chen).getString("relation"));
		assertEquals("1", api("follow/relation", "curMemberId", bob, "targetMemberId", chen).getString("relation"));
	}

	@Test
	public void profileEntriesOpenTheirTipsAndVotes() throws Exception {
		people();
		// bob posts a two-picture vote (type 2) in circle 101 and amy praises it; the post id is
		// read back from bob's created list.
		upload("circle/post/image-text", "memberId", bob, "circleId", "101", "type", "2", "mainTxt", "选哪个？".getBytes(StandardCharsets.UTF_8),
				"tp_0", picture("a"), "tp_1", picture("b"));
		String post = get("circle/post/created?type=2&memberId=" + bob).getJSONArray("pageContent").getJSONObject(0).getString("post_id");
		api("circle/praise", "memberId", amy, "postId", post);
		// A FocusContent holding only id and nickname is enough to open the profile. This first
		// instance is tapped right after setup without settle, and its entries must still start
		// the chat and bob's follow list.
		FocusContent who = new FocusContent();
		who.setId(bob);
		who.setNickName("Bob");
		TaInfomationActivity early = Robolectric.buildActivity(TaInfomationActivity.class, new Intent().putExtra("ta", who)).setup().get();
		early.findViewById(R.id.tv_messages).performClick();
		assertEquals(bob, nextStarted(early).getStringExtra(ChattingActivity.EXTRA_USER_ID));
		early.findViewById(R.id.focus_me).performClick();
		HoneyFriendActivity his = open(HoneyFriendActivity.class, nextStarted(early));
		// bob follows only amy, so his followed count is 1.
		waitUntil(() -> "1".equals(text((View) his.findViewById(R.id.honey_list), R.id.tv_focusnum)));

		TaInfomationActivity ta = open(TaInfomationActivity.class, new Intent().putExtra("ta", who));
		// amy does not follow bob in this test, so tv_no_focus is visible.
		assertEquals(View.VISIBLE, ta.findViewById(R.id.tv_no_focus).getVisibility());

		// The review entry opens bob's comment list, whose title is checked. Its row must come to
		// show the title of the tip he commented on.
		click(ta, R.id.review);
		HoneyShuActivity book = open(HoneyShuActivity.class, nextStarted(ta));
		assertEquals("TA的评论", text(book.getWindow().getDecorView(), R.id.tv_middle));
		waitUntil(() -> "我的技能".equals(text(book.getWindow().getDecorView(), R.id.tv_maintitle)));

		// Child 2 of bob's published votes must open the voting detail with the post id, circle
		// 101 and the vote flag. amy's joined-votes list, opened directly with where=jvote, must
		// show the same post after her praise.
		click(ta, R.id.publish_vote);
		TopicVotingRecordsActivity votes = open(TopicVotingRecordsActivity.class, nextStarted(ta));
		View row = rows(votes, R.id.records_list).getChildAt(2);
		assertEquals("选哪个？", text(row, R.id.tv_title));
		row.findViewById(R.id.ll_main).performClick();
		Intent detail = opened(votes, TopicOrVotingDetailActivity.class);
		assertEquals(post, detail.getStringExtra("postid"));
		assertEquals("101", detail.getStringExtra("circleid"));
		assertTrue(detail.getBooleanExtra("vote", false));

		TopicVotingRecordsActivity joined = open(TopicVotingRecordsActivity.class, new Intent().putExtra("where", "jvote"));
		assertEquals("选哪个？", text(rows(joined, R.id.records_list).getChildAt(2), R.id.tv_title));
	}

	@Test
	public void emptyListsThenASingleChat() throws Exception {
		// people() is not called, so dora has no comments, contacts or records. Offline, each list
		// screen shows the failure toast. Back online, the comment list and contacts each show
		// their empty-state text exactly once.
		String dora = server.addMember("dora@q.com", "pw", "Dora");
		String bob = server.addMember("bob@q.com", "pw", "Bob");
		emailLogin("dora@q.com", "pw");
		offline();
		open(TipsDetailActivity.class, new Intent().putExtra("type", "评论"));
		networkFailureShown();
		open(TopicVotingRecordsActivity.class, new Intent().putExtra("where", "jvote"));
		networkFailureShown();
		pointAt(server.getBaseUrl());
		TipsDetailActivity comments = open(TipsDetailActivity.class, new Intent().putExtra("type", "评论"));
		assertTrue(shown(comments, "还没有人评论你的蜜书"));
		ContactListActivity contacts = open(ContactListActivity.class, null);
		assertTrue(shown(contacts, "暂时还没有联系人"));
		// Submitting with nobody selected is refused with a toast. Once bob follows dora he is her
		// only contact, and picking him starts a single chat whose user id is the hash of his
		// login name.
		click(contacts, R.id.tv_submit);
		assertEquals("请选择聊天对象", ShadowToast.getTextOfLatestToast());

		api("follow/", "memberId", bob, "followingMemberId", dora);
		ContactListActivity again = open(ContactListActivity.class, null);
		rows(again, R.id.contact_list).findViewById(R.id.iv_select).performClick();
		click(again, R.id.tv_submit);
		assertEquals(imId("bob@q.com"), nextStarted(again).getStringExtra(ChattingActivity.EXTRA_USER_ID));
	}

	static boolean shown(Activity activity, String text) {
		// True only when exactly one view in the window holds the text and that view is on screen.
		// findViewsWithText matches by containment ignoring case, so a repeated or hidden message
		// fails.
		ArrayList<View> found = new ArrayList<View>();
		activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		return found.size() == 1 && found.get(0).isShown();
	}

	static TipsDetailActivity openRow(MainTabActivity main, ListView list, String title) {
		// Clicks every item whose toString equals the title, then expects the started intent's
		// type extra to match. If no item matches, nothing is started and nextStarted times out.
		for (int i = 0; i < list.getCount(); i++) {
			if (title.equals(list.getItemAtPosition(i).toString())) {
				shadowOf(list).performItemClick(i);
			}
		}
		Intent next = nextStarted(main);
		assertEquals(title, next.getStringExtra("type"));
		return open(TipsDetailActivity.class, next);
	}

	static ListView conversations(MainTabActivity main) {
		// Follows first children down from tips_content and stops at a ListView, at a view that is
		// not a group, or at an empty group. Returns null unless the stop is a ListView, so
		// callers can poll before the fragment is laid out.
		View v = main.findViewById(R.id.tips_content);
		while (v instanceof ViewGroup && !(v instanceof ListView) && ((ViewGroup) v).getChildCount() > 0) {
			v = ((ViewGroup) v).getChildAt(0);
		}
		return v instanceof ListView ? (ListView) v : null;
	}

	static ListView rows(Activity activity, int id) {
		// Waits for more than three items, since callers read the children at index 2 and 3.
		ListView list = (ListView) activity.findViewById(id);
		waitUntil(() -> list.getCount() > 3);
		return list;
	}

	static String text(View parent, int id) {
		// Returns null instead of throwing when id is not under parent, so waits written as
		// literal.equals(...) keep polling.
		TextView view = (TextView) parent.findViewById(id);
		return view == null ? null : view.getText().toString();
	}

	static String imId(String loginName) {
		// Chat user ids for contacts are the app's MD5 of the login name, so the expected ids use
		// the same helper.
		return com.quaririo.openimui.utils.MD5Tools.MD5(loginName);
	}

	/** Logs in on the e-mail screen, which stores login type 3. */
	static void emailLogin(String mail, String pwd) {
		EmailLoginActivity login = open(EmailLoginActivity.class, null);
		type(login, R.id.et_mail, mail);
		type(login, R.id.et_pwd, pwd);
		// Waits for the login screen to finish rather than for a started intent.
		click(login, R.id.btn_login);
		waitUntil(login::isFinishing);
	}

	byte[] picture(String key) throws Exception {
		// Reads a JPEG's bytes from the server's img/ path; the key names the file.
		try (InputStream in = new URL(server.getBaseUrl() + "img/" + key + ".jpg").openStream()) {
			return in.readAllBytes();
		}
	}
}
