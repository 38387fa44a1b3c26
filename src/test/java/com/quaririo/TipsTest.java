/*
 * Exercises tips end to end against the test's server. It composes a tip from gallery pictures, a
 * camera photo and a text page, previews and publishes it, then has another member praise, collect
 * and comment, and the author reply and delete. Each child screen is opened from the intent its
 * parent started and driven, and its result is handed back through back, which requires the child
 * to have finished. Lists are searched through their adapters with row, so rows need not be on
 * screen, and publish posts a tip over HTTP for tests that need tips in place.
 */
package com.quaririo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import org.apache.http.Header;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.quaririo.activity.AddSkillsActivity;
import com.quaririo.activity.AddTxtActivity;
import com.quaririo.activity.CommentActivity;
import com.quaririo.activity.CreateNewTipsActivity;
import com.quaririo.activity.ImageSelectorActivity;
import com.quaririo.activity.MainTabActivity;
import com.quaririo.activity.SkillDetailActivity;
import com.quaririo.activity.SubTopicShowActivity;
import com.quaririo.activity.SubTopicSkillActivity;
import com.quaririo.activity.TipsDetailActivity;
import com.quaririo.activity.TwTipsPageActivity;
import com.quaririo.app.SystemConfig;
import com.quaririo.utils.http.QuariRioHttpClient;
import com.quaririo.utils.http.RequestParams;
import com.quaririo.utils.http.TextHttpResponseHandler;

/** Job 5: tips — write, read, praise, collect, comment, delete, and sub-topics. */
public class TipsTest extends JobTestBase {
	/**
	 * Photos are written under DCIM/Camera, so every test needs the picture store and mounted
	 * external storage.
	 */
	@Before
	public void setUpDevice() {
		setUpPictureStore();
		mountExternalStorage();
	}

	private static void photo(String name, int w, int h) {
		addPicture(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + name), w, h);
	}

	@SuppressWarnings("unchecked")
	private static <T extends Activity> T start(Intent intent) throws Exception {
		// Opens the activity the intent's component names; T comes from the caller's target, so a
		// wrong expectation fails with a ClassCastException.
		return open((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
	}

	/** Hands the finished child's result back to the parent that started it. */
	private static void back(Activity parent, Intent started, Activity child) {
		// The child must already be finishing; its result then goes to the parent under the
		// started intent.
		assertTrue(child.isFinishing());
		returnResult(parent, started, child);
	}

	private static boolean has(View v, String text) {
		return !views(v, x -> x instanceof TextView && ((TextView) x).getText().toString().contains(text)).isEmpty();
	}

	/** The row of the list that shows the text, as the adapter builds it. */
	private static View row(AdapterView<?> list, String text) {
		Adapter a = list.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			// Each row is built anew without a recycled view, so rows off screen are found too.
			// The returned view is detached, but clicks on it still run its listeners. Null means
			// nothing matched yet, which callers poll on.
			View v = a.getView(i, null, list);
			if (v != null && has(v, text)) {
				return v;
			}
		}
		return null;
	}

	private static void clickIn(View row, int id) {
		row.findViewById(id).performClick();
		settle();
	}

	/** Taps a cell of the composer's grid. */
	private static void cell(CreateNewTipsActivity a, int pos) {
		GridView g = (GridView) a.findViewById(R.id.gv_tips);
		// A fresh cell view is passed, with the position used as both position and id.
		g.performItemClick(g.getAdapter().getView(pos, null, g), pos, pos);
		settle();
	}

	@Test
	public void memberPublishesAnotherReadsAndCommentsAuthorRepliesAndDeletes() throws Exception {
		server.addMember("author@example.com", "secret1", "作者");
		server.addMember("reader@example.com", "secret2", "读者");
		photo("a.jpg", 300, 200);
		login("author@example.com", "secret1");

		CreateNewTipsActivity create = open(CreateNewTipsActivity.class, new Intent());
		category(create, "美食", "烘焙");
		assertEquals("美食/烘焙", text(create, R.id.tv_classification));
		type(create, R.id.et_title, "戚风蛋糕");

		// gallery: one picture opens its caption page
		pick(create, 0, 0);
		caption(create, "打发蛋白");

		// camera
		cell(create, 1);
		popup(R.id.rl_camera);
		Intent i = nextStarted(create);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, i.getAction());
		// takePhoto answers the capture intent with a 200 by 400 picture, which opens another
		// caption page.
		takePhoto(create, i, 200, 400);
		caption(create, "烤好出炉");

		addText(create, 2, "烤箱预热一百五十度。");

		click(create, R.id.bt_right);
		i = nextStarted(create);
		SkillDetailActivity preview = start(i);
		// The preview counts one more page than the composer holds: three pages give 1/4.
		assertEquals("1/4", text(preview, R.id.tv_page));
		// After the preview's right button the tip is published; the preview finishes, and the
		// composer, once it gets that result, finishes with code 10040.
		click(preview, R.id.bt_right);
		waitUntil(preview::isFinishing);
		back(create, i, preview);
		assertTrue(create.isFinishing());
		assertEquals(10040, shadowOf(create).getResultCode());

		// another member finds it in Latest, praises, collects and comments
		login("reader@example.com", "secret2");
		SkillDetailActivity detail = detail("戚风蛋糕");
		assertEquals("1/4", text(detail, R.id.tv_page));
		// The delete button is hidden from a member who is not the author.
		assertEquals(View.GONE, detail.findViewById(R.id.tv_del).getVisibility());
		click(detail, R.id.rl_love);
		click(detail, R.id.rl_save);
		assertEquals("1", text(detail, R.id.tv_love));
		assertEquals("1", text(detail, R.id.tv_save));
		click(detail, R.id.rl_review);
		comment(detail, null, "看起来好好吃");
		// A comment screen opened while offline must report the network failure.
		offline();
		start(new Intent(detail, CommentActivity.class).putExtra("tipId", detail.getIntent().getStringExtra("tipId")));
		networkFailureShown();
		pointAt(server.getBaseUrl());
		// Three taps on tv_right move from page 1 to 4/4, where the text page's content loads.
		click(detail, R.id.tv_right);
		click(detail, R.id.tv_right);
		click(detail, R.id.tv_right);
		assertEquals("4/4", text(detail, R.id.tv_page));
		waitUntil(() -> text(detail, R.id.tv_txt).contains("烤箱预热一百五十度。"));
		// Stored attachments carry each picture's size after .jpg, 300 by 200 and 200 by 400, plus
		// a .txt for the text page.
		String json = send("tips/v2/" + detail.getIntent().getStringExtra("tipId"), null, null);
		assertTrue(json, json.contains(".jpg?300?200") && json.contains(".jpg?200?400") && json.contains(".txt"));

		// the author sees the comment among the messages, replies, then deletes the tip
		login("author@example.com", "secret1");
		Activity messages = open(TipsDetailActivity.class, new Intent().putExtra("type", "评论"));
		// The author's comment messages must list the reader's comment.
		waitUntil(() -> row((AdapterView<?>) messages.findViewById(R.id.tips_list), "看起来好好吃") != null);
		SkillDetailActivity own = detail("戚风蛋糕");
		assertEquals("1", text(own, R.id.tv_love));
		// The reader's praise and comment are counted on the author's own view.
		assertEquals("1", text(own, R.id.tv_review));
		click(own, R.id.rl_review);
		comment(own, "读者", "谢谢喜欢");
		click(own, R.id.bt_right);
		assertEquals(View.VISIBLE, own.findViewById(R.id.tv_del).getVisibility());
		click(own, R.id.tv_del);
		waitUntil(own::isFinishing);
		MainTabActivity after = open(MainTabActivity.class, new Intent());
		click(after, R.id.bt_latest);
		// With its only tip deleted, Latest shows its empty page.
		waitUntil(() -> after.findViewById(R.id.inc_empty_page).getVisibility() == View.VISIBLE);
	}

	/** Sends a comment (after trying an empty one) or a reply to a row on the comment screen the detail started. */
	private static void comment(Activity detail, String replyTo, String content) throws Exception {
		// The detail must just have started the comment screen, so its intent is the next one
		// recorded.
		Intent i = nextStarted(detail);
		CommentActivity c = start(i);
		AdapterView<?> list = (AdapterView<?>) c.findViewById(R.id.comment_list);
		EditText et = (EditText) c.findViewById(R.id.et_txt);
		if (replyTo == null) {
			// An empty submit is refused with a toast before the real content is typed.
			click(c, R.id.tv_submit);
			assertEquals("回复内容不能为空", ShadowToast.getTextOfLatestToast());
		} else {
			waitUntil(() -> row(list, replyTo) != null);
			clickIn(row(list, replyTo), R.id.rl_reply);
			// Replying prefills "@name: " with a trailing space, and the content is appended after
			// it.
			assertEquals("@" + replyTo + ": ", et.getText().toString());
		}
		et.append(content);
		click(c, R.id.tv_submit);
		// A sent message appears as a new row and empties the field.
		waitUntil(() -> row(list, content) != null);
		assertEquals("", et.getText().toString());
	}

	private static void category(CreateNewTipsActivity create, String main, String sub) throws Exception {
		click(create, R.id.tv_classification);
		Intent i = nextStarted(create);
		AddSkillsActivity skills = start(i);
		AdapterView<?> mains = (AdapterView<?>) skills.findViewById(R.id.main_skills);
		// Categories load from the server, so each list is waited on before its row is clicked.
		waitUntil(() -> row(mains, main) != null);
		clickIn(row(mains, main), R.id.st_layout);
		AdapterView<?> subs = (AdapterView<?>) skills.findViewById(R.id.sub_theme);
		waitUntil(() -> row(subs, sub) != null);
		clickIn(row(subs, sub), R.id.st_layout);
		back(create, i, skills);
	}

	/** Picks the pictures at the positions in the gallery opened from the cell. */
	private static void pick(CreateNewTipsActivity create, int cell, int... pictures) throws Exception {
		cell(create, cell);
		popup(R.id.rl_pic);
		Intent i = nextStarted(create);
		ImageSelectorActivity picker = start(i);
		GridView grid = (GridView) picker.findViewById(R.id.id_gridView);
		// Each listed position is toggled on a freshly built grid cell; bt_right then returns the
		// selection.
		for (int p : pictures) {
			grid.getAdapter().getView(p, null, grid).findViewById(R.id.id_item_image).performClick();
		}
		click(picker, R.id.bt_right);
		back(create, i, picker);
	}

	private static void addText(CreateNewTipsActivity create, int cell, String text) throws Exception {
		cell(create, cell);
		popup(R.id.rl_txt);
		Intent i = nextStarted(create);
		AddTxtActivity txt = start(i);
		type(txt, R.id.et_txt, text);
		click(txt, R.id.bt_right);
		back(create, i, txt);
	}

	private static void caption(CreateNewTipsActivity create, String text) throws Exception {
		// The caption page must already have been started, by a single-picture pick or by a photo.
		Intent i = nextStarted(create);
		TwTipsPageActivity page = start(i);
		type(page, R.id.et_txt, text);
		click(page, R.id.bt_right);
		back(create, i, page);
	}

	/** The "温馨提示" prompt shows the message; 确定 closes it. */
	private static void prompt(String message) {
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		// This prompt is the customdialog library's dialog, so its ids come from that library's R.
		assertEquals(message, ((TextView) d.findViewById(com.sky.customdialog.R.id.message)).getText().toString());
		d.findViewById(com.sky.customdialog.R.id.button2).performClick();
	}

	private static void confirmDelete() {
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		settle();
	}

	private static int pages(CreateNewTipsActivity create) {
		// The grid holds one cell beyond the pages, so its count less one is the page count.
		return ((GridView) create.findViewById(R.id.gv_tips)).getAdapter().getCount() - 1;
	}

	@Test
	public void previewChecksPromptAndPagesCanBeEditedDeletedAndPreviewedAgain() throws Exception {
		server.addMember("author@example.com", "secret1", "作者");
		photo("b.jpg", 100, 100);
		photo("c.jpg", 100, 150);
		login("author@example.com", "secret1");
		CreateNewTipsActivity create = open(CreateNewTipsActivity.class, new Intent());
		click(create, R.id.bt_right);
		// The preview checks run in order: category, then title, then a picture; a text page alone
		// does not satisfy the last.
		prompt("请选择分类后，再预览");
		category(create, "美妆", "护肤");
		click(create, R.id.bt_right);
		prompt("请输入标题后，再预览");
		type(create, R.id.et_title, "补水");
		addText(create, 0, "第一步");
		click(create, R.id.bt_right);
		prompt("请添加一张图片后，再预览");

		// a pick of two pictures adds both pages with the caption placeholder
		pick(create, 1, 0, 1);
		// Two pictures picked at cell 1 add two pages, which with the text page makes three.
		assertEquals(3, pages(create));

		// the text page and one picture page are deleted
		cell(create, 0);
		Intent i = nextStarted(create);
		AddTxtActivity txt = start(i);
		// Cell 0 reopens the text page with its saved text; its left button then offers deletion.
		assertEquals("第一步", text(txt, R.id.et_txt));
		click(txt, R.id.bt_left);
		confirmDelete();
		back(create, i, txt);
		cell(create, 0);
		i = nextStarted(create);
		TwTipsPageActivity page = start(i);
		// With the text page gone, cell 0 is the first picture page, its caption still empty.
		assertEquals("", text(page, R.id.et_txt));
		click(page, R.id.bt_left);
		confirmDelete();
		back(create, i, page);
		// Three pages less the two deleted leaves one.
		assertEquals(1, pages(create));

		click(create, R.id.bt_right);
		i = nextStarted(create);
		SkillDetailActivity preview = start(i);
		// One page previews as 1/2.
		assertEquals("1/2", text(preview, R.id.tv_page));
		// Leaving the preview by back must still let a second preview open at page 1.
		preview.onBackPressed();
		back(create, i, preview);
		click(create, R.id.bt_right);
		preview = start(nextStarted(create));
		assertEquals("1/2", text(preview, R.id.tv_page));
	}

	/** Publishes a one-picture tip as the composer's request does. */
	private static void publish(String memberId, String title, String categoryId) throws Exception {
		RequestParams p = new RequestParams();
		p.put("memberId", memberId);
		p.put("title", title);
		p.put("categoryId", categoryId);
		// desList is a JSON array holding one empty caption, matching the single attachment.
		p.put("desList", "[\"\"]");
		// A 120 by 90 JPEG named after the title is written to the cache directory.
		p.put("attachments_0", jpeg(new File(RuntimeEnvironment.getApplication().getCacheDir(), title + ".jpg"), 120, 90));
		// A one-element array carries the response out of the anonymous handler, which can only
		// capture effectively final locals.
		final String[] body = new String[1];
		QuariRioHttpClient.sendMsgToServer(true, SystemConfig.TIPS_SERVEL_URL, "v2/create", p, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int status, Header[] headers, String response) {
				body[0] = response;
			}

			@Override
			public void onFailure(int status, Header[] headers, String response, Throwable e) {
				// A failure stores the exception's text, so the wait ends either way and the
				// assertion message shows the cause.
				body[0] = "" + e;
			}
		});
		waitUntil(() -> body[0] != null);
		assertTrue(body[0], body[0].contains("success"));
	}

	private static SkillDetailActivity detail(String tipTitle) throws Exception {
		MainTabActivity tabs = open(MainTabActivity.class, new Intent());
		click(tabs, R.id.bt_latest);
		AdapterView<?> latest = (AdapterView<?>) tabs.findViewById(R.id.list);
		// Latest loads from the server, so the wait must find the tip's row before its rl_hot area
		// is clicked.
		waitUntil(() -> row(latest, tipTitle) != null);
		clickIn(row(latest, tipTitle), R.id.rl_hot);
		SkillDetailActivity d = start(nextStarted(tabs));
		waitUntil(() -> d.findViewById(R.id.tv_love) != null);
		return d;
	}

	@Test
	public void praiseAndCollectToggleOnTheServer() throws Exception {
		String author = server.addMember("author@example.com", "secret1", "作者");
		server.addMember("reader@example.com", "secret2", "读者");
		publish(author, "护手霜", "11");
		login("reader@example.com", "secret2");
		SkillDetailActivity d = detail("护手霜");
		// Praise, collect, then praise again: praise drops back to 0 while collect stays 1.
		click(d, R.id.rl_love);
		click(d, R.id.rl_save);
		click(d, R.id.rl_love);
		assertEquals("0", text(d, R.id.tv_love));
		// A newly opened detail shows the server's counts.
		d = detail("护手霜");
		assertEquals("0", text(d, R.id.tv_love));
		assertEquals("1", text(d, R.id.tv_save));

	}

	@Test
	public void subTopicShowsTheTopicsChildrenAndEachListsItsTips() throws Exception {
		String author = server.addMember("author@example.com", "secret1", "作者");
		// 戚风 is filed under category 21 and 面膜 under 11.
		publish(author, "戚风", "21");
		publish(author, "面膜", "11");
		login("author@example.com", "secret1");
		SubTopicShowActivity show = open(SubTopicShowActivity.class,
				new Intent().putExtra("topicid", "2").putExtra("topicname", "美食"));
		AdapterView<?> subs = (AdapterView<?>) show.findViewById(R.id.sub_theme);
		waitUntil(() -> row(subs, "家常菜") != null);
		// 护肤, which the other tests pick under 美妆, is not among topic 2's children.
		assertEquals(null, row(subs, "护肤"));
		clickIn(row(subs, "烘焙"), R.id.st_layout);
		Intent i = nextStarted(show);
		// The 烘焙 row passes its id, 21, to the skill list, which then shows only the tip filed
		// under it.
		assertEquals("21", i.getStringExtra("topicid"));
		SubTopicSkillActivity skill = start(i);
		AdapterView<?> list = (AdapterView<?>) skill.findViewById(R.id.list);
		waitUntil(() -> row(list, "戚风") != null);
		assertEquals(null, row(list, "面膜"));
	}
}
