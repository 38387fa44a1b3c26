/*
 * Drives the points mall end to end against the test's server. It covers exchanges from the list
 * and from a good's detail, the address editor the detail sends the member to, and the records and
 * history screens the mall opens. It also covers the rules page and the cases where an exchange is
 * refused. Balances are read from the list header and checked against server.points, so every
 * step's numbers must agree on both sides.
 */
package com.quaririo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.quaririo.activity.GoodsDetailActivity;
import com.quaririo.activity.JiFenExchangeRecordActivity;
import com.quaririo.activity.JiFenMallHallAcitivity;
import com.quaririo.activity.JiFenMingXiActivity;
import com.quaririo.activity.JiFenRuleActivity;
import com.quaririo.activity.ShoppingAddressSettingActivity;

/** Job 9: the points mall — goods, exchange, points history, rules and exchange records. */
@Config(qualifiers = "w360dp-h640dp")
public class PointsMallTest extends JobTestBase {

	@Test
	public void memberExchangesTwoGoodsAndBalanceHistoryAndRecordsAgree() {
		String id = server.addMember("mall@example.com", "secret1", "蜜友");
		server.grantPoints(id, 100, "活动奖励");
		login("mall@example.com", "secret1");
		JiFenMallHallAcitivity mall = open(JiFenMallHallAcitivity.class, null);
		ListView goods = (ListView) mall.findViewById(R.id.main_mall);
		// Registration already left 100 on the account, as the history below lists, and the grant
		// adds 100, so the header reads 200.
		assertEquals("200", score(goods));
		// The test takes the adapter's count less three as the number of goods, four here.
		assertEquals(4, goods.getAdapter().getCount() - 3);

		// quick exchange of the bookmark (50); the list still shows each good once
		row(goods, 1).findViewById(R.id.dh_commit).performClick();
		// The header updates asynchronously, so the test polls: 200 less the bookmark's 50 is 150.
		waitUntil(() -> "150".equals(score(goods)));
		assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
		// An unchanged count shows the exchanged good is neither removed nor listed twice.
		assertEquals(4, goods.getAdapter().getCount() - 3);

		// the bag (80) from its detail: it needs an address first
		View bag = row(goods, 2).findViewById(R.id.ll_item_jf);
		// A down then up touch on the row's item layout, at time 0 and point 0,0, is what must
		// start the detail with the bag's goodsId.
		bag.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		bag.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		Intent toDetail = nextStarted(mall);
		assertEquals("202", toDetail.getStringExtra("goodsId"));
		GoodsDetailActivity detail = open(GoodsDetailActivity.class, toDetail);
		// With no address saved, the detail shows this prompt and refuses commit with a toast
		// instead of a confirmation.
		assertEquals("未填写收货信息，马上填写", text(detail, R.id.tv_show));
		click(detail, R.id.tv_commit);
		assertEquals("亲，先完善收货信息吧", ShadowToast.getTextOfLatestToast());
		click(detail, R.id.tv_show);
		Intent toAddress = nextStarted(detail);
		ShoppingAddressSettingActivity address = open(ShoppingAddressSettingActivity.class, toAddress);
		saveAddress(address, "李雷", "13800000000", "北京市海淀区1号");
		waitUntil(address::isFinishing);
		// The editor's result goes back under the intent that started it, and the detail fills its
		// address line from it.
		returnResult(detail, toAddress, address);
		assertTrue(text(detail, R.id.tv_show).startsWith("北京市海淀区1号 李雷"));
		// The saved address must also be stored in the user_info entry of the quaririo_user
		// preferences.
		assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("quaririo_user", 0).getString("user_info", "").contains("北京市海淀区1号"));
		click(detail, R.id.tv_commit);
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) confirm.findViewById(R.id.tv_tips)).getText().toString().startsWith("您将消耗 80 蜜糖"));
		// In this dialog the negativeButton carries out the exchange; the detail then finishes
		// with result code 10027.
		confirm.findViewById(R.id.negativeButton).performClick();
		waitUntil(detail::isFinishing);
		assertEquals(10027, shadowOf(detail).getResultCode());

		// back in the mall, which opens the records: newest first
		returnResult(mall, toDetail, detail);
		// Given the detail's result, the mall starts the records screen itself, newest exchange
		// first.
		JiFenExchangeRecordActivity records = open(JiFenExchangeRecordActivity.class, nextStarted(mall));
		assertEquals(List.of("手工帆布包 -80", "蜜糖定制书签 -50"), rows(records, R.id.records_list, R.id.tv_goodsname));
		// 150 less the bag's 80 leaves 70, both on the header and on the server.
		waitUntil(() -> "70".equals(score(goods)));
		assertEquals(70, server.points(id));

		// the history: every change one row, summing to the balance
		click(mall, R.id.tv_mingxi);
		JiFenMingXiActivity history = open(JiFenMingXiActivity.class, nextStarted(mall));
		// One row per change, newest first: -80 - 50 + 100 + 100 sums to the balance of 70.
		assertEquals(List.of("兑换 手工帆布包 -80", "兑换 蜜糖定制书签 -50", "活动奖励 +100", "注册奖励 +100"),
				rows(history, R.id.main_mingxi, R.id.tv_naturedesc));

		// beyond the balance: refused, nothing changes
		row(goods, 3).findViewById(R.id.dh_commit).performClick();
		// settle lets the balance check finish; good 3 costs more than 70, so it is refused and
		// nothing is charged.
		settle();
		assertEquals("积分不足", ShadowToast.getTextOfLatestToast());
		assertEquals(70, server.points(id));

		// the rules page; back from it with enough points, the refused good stays unredeemed and the header shows the balance
		server.grantPoints(id, 300, "活动奖励");
		// The 300 is granted while the mall is open; the header must show 370 once the rules page
		// returns.
		click(mall, R.id.tv_rule);
		Intent toRule = nextStarted(mall);
		JiFenRuleActivity rule = open(JiFenRuleActivity.class, toRule);
		assertEquals(server.getPointRuleUrl(), shadowOf((WebView) rule.findViewById(R.id.wv_rule)).getLastLoadedUrl());
		// Clearing toasts first lets the assertNull below show that the refused good 3 is not
		// redeemed on return, even though the balance now covers it.
		ShadowToast.reset();
		returnResult(mall, toRule, rule);
		waitUntil(() -> "370".equals(score(goods)));
		assertEquals(370, server.points(id));
		assertNull(ShadowToast.getTextOfLatestToast());

		// a tap whose balance check fails ends there; a later refresh redeems nothing
		offline();
		row(goods, 3).findViewById(R.id.dh_commit).performClick();
		settle();
		// Back online, a rules round trip returning code 0 with no data refreshes the mall; the
		// balance must stay 370.
		pointAt(server.getBaseUrl());
		click(mall, R.id.tv_rule);
		returnResult(mall, nextStarted(mall), 0, null);
		assertEquals(370, server.points(id));
	}

	@Test
	public void refusedExchangesShowTheirMessageAndChangeNothing() {
		String id = server.addMember("few@example.com", "secret1", "蜜友");
		login("few@example.com", "secret1");
		JiFenMallHallAcitivity mall = open(JiFenMallHallAcitivity.class, null);
		ListView goods = (ListView) mall.findViewById(R.id.main_mall);
		// Order matters: with 100 points the bag (80) passes the balance but lacks an address; the
		// bookmark then succeeds, leaving 50; a second bookmark is a duplicate; now the bag fails
		// on points, since 50 is below 80.
		assertEquals("已下架", quickExchange(goods, 4));
		assertEquals("请先填写收货地址", quickExchange(goods, 2));
		assertEquals("兑换成功", quickExchange(goods, 1));
		assertEquals("您已兑换过该商品", quickExchange(goods, 1));
		assertEquals("积分不足", quickExchange(goods, 2));
		assertEquals(50, server.points(id));

		// the detail's balance check shows the shortfall dialog instead of the confirmation
		Intent toDetail = new Intent(mall, GoodsDetailActivity.class).putExtra("goodsId", "202");
		GoodsDetailActivity detail = open(GoodsDetailActivity.class, toDetail);
		click(detail, R.id.tv_show);
		// The address editor is never opened; its result, code 10033 with name, mobile and address
		// extras, is handed straight to the detail.
		returnResult(detail, nextStarted(detail), 10033, new Intent().putExtra("name", "韩梅梅").putExtra("mobile", "13900000000")
				.putExtra("address", "上海市1号"));
		click(detail, R.id.tv_commit);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// With 50 against a cost of 80, the same dialog layout shows the shortfall text instead of
		// the confirmation.
		assertEquals("蜜糖不足，快去赚取吧！", ((TextView) dialog.findViewById(R.id.tv_tips)).getText().toString());
		dialog.findViewById(R.id.negativeButton).performClick();
		settle();
		// Dismissing it must leave the detail open and charge nothing.
		assertFalse(detail.isFinishing());
		assertEquals(50, server.points(id));
		// a new address does not bring the closed dialog back
		click(detail, R.id.tv_show);
		returnResult(detail, nextStarted(detail), 10033, new Intent().putExtra("name", "韩梅梅").putExtra("mobile", "13900000000")
				.putExtra("address", "上海市2号"));
		// The latest dialog is still the closed shortfall one; a new address result must not show
		// it again.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		JiFenMingXiActivity history = open(JiFenMingXiActivity.class, null);
		assertEquals(List.of("兑换 蜜糖定制书签 -50", "注册奖励 +100"), rows(history, R.id.main_mingxi, R.id.tv_naturedesc));

		// eleven rows come in two pages; a failed second page is asked for again
		for (int i = 0; i < 9; i++) {
			server.grantPoints(id, 1, "签到");
		}
		ListView list = (ListView) open(JiFenMingXiActivity.class, null).findViewById(R.id.main_mingxi);
		assertEquals(10, list.getAdapter().getCount() - 2);
		// Reaching the end offline fails the second page; once reconnected, another scroll must
		// request it again.
		offline();
		toEnd(list);
		pointAt(server.getBaseUrl());
		toEnd(list);
		waitUntil(() -> list.getAdapter().getCount() - 2 == 11);
	}

	/**
	 * Toasts are reset so the wait sees only this tap's; settle then lets pending work finish, and
	 * the latest toast is returned.
	 */
	private String quickExchange(ListView goods, int position) {
		ShadowToast.reset();
		row(goods, position).findViewById(R.id.dh_commit).performClick();
		waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		settle();
		return ShadowToast.getTextOfLatestToast();
	}

	private static String score(ListView goods) {
		return ((TextView) goods.findViewWithTag("0")).getText().toString();
	}

	/** The mall row of the good at this position (1 = first good). */
	private static View row(ListView goods, int position) {
		// findViewWithTag searches only laid-out children, so the good must be on screen; the loop
		// climbs to the ancestor that is the list's direct child.
		View v = goods.findViewWithTag("goods" + position);
		while (v.getParent() != goods) {
			v = (View) v.getParent();
		}
		return v;
	}

	/** "name points" of each shown row of a list. */
	private static List<String> rows(Activity activity, int listId, int nameId) {
		ListView list = (ListView) activity.findViewById(listId);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView name = (TextView) list.getChildAt(i).findViewById(nameId);
			if (name != null) {
				// Each row reads as name, space, points, e.g. "手工帆布包 -80"; children without the
				// name view are skipped.
				rows.add(name.getText() + " " + ((TextView) list.getChildAt(i).findViewById(R.id.tv_points)).getText());
			}
		}
		return rows;
	}
}
