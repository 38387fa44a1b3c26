/*
 * Shows the member's exchange records in a pull-to-refresh list, fetched ten per page from the
 * goods service's "record" path. mItems always begins with a blank ExchangeRecord as a virtual
 * head row, and the adapter shows its empty-state layout when noData is set. Pulling down resets
 * the list to that head row and loads page 0. Loading more requests pageId + 1 while the server's
 * pageId is below pageTotal - 1. Every response appends its records, and success and failure alike
 * end the refresh animation.
 */
package com.quaririo.activity;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quaririo.R;
import com.quaririo.adapter.JiFenExchangeRecordAdapter;
import com.quaririo.adapter.ViewHolder;
import com.quaririo.app.SystemConfig;
import com.quaririo.bean.ExchangeRecord;
import com.quaririo.bean.JiFenExchangeRecordResponse;
import com.quaririo.constant.QuariRioConstants;
import com.quaririo.listener.OnRefreshListener;
import com.quaririo.ui.view.customview.QuariRioRefreshListView;
import com.quaririo.utils.AppUtil;
import com.quaririo.utils.StringUtils;
import com.quaririo.utils.ToastUtil;
import com.quaririo.utils.UserInfoHelper;
import com.quaririo.utils.http.QuariRioHttpClient;
import com.quaririo.utils.http.RequestParams;
import com.quaririo.utils.http.TypeGsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 兑换记录界面：GET goods/record（memberId），分页，最新的在前
 */
public class JiFenExchangeRecordActivity extends AbsBaseFragmentActivity implements OnRefreshListener {

	private QuariRioRefreshListView records_list;
	private JiFenExchangeRecordAdapter<ExchangeRecord> adapter;
	/** 第一条是虚拟头（分隔线或无记录页） */
	private List<ExchangeRecord> mItems = new ArrayList<ExchangeRecord>();
	/**
	 * Number of head rows in mItems; a list of exactly this size means there are no records.
	 */
	private final int VIRTUAL_HEAD = 1;
	private final String TOTALNUMS_PER_PAGE = "10";
	private String memberId;
	/**
	 * Zero-based page index from the last response; together with pageTotal it decides whether
	 * onLoadingMore fetches again.
	 */
	private int pageId;
	private int pageTotal;
	private Handler mHandler;

	@Override
	protected void initView() {
		bt_left = (Button) findViewById(R.id.bt_left);
		bt_right = (Button) findViewById(R.id.bt_right);
		tv_middle = (TextView) findViewById(R.id.tv_middle);
		records_list = (QuariRioRefreshListView) findViewById(R.id.records_list);
	}

	@Override
	protected void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.bt_left:
			onBackPressed();
			break;
		default:
			break;
		}
	}

	@Override
	protected void setOnClickListener() {
		bt_left.setOnClickListener(this);
		records_list.setOnRefreshListener(this);
	}

	@Override
	protected void initData() {
		configTitle();
		adapter = new JiFenExchangeRecordAdapter<ExchangeRecord>(context, mItems,
				new int[] { R.layout.item_jifen_no_exchange_counts, R.layout.item_jifen_exchange_record }) {
			@Override
			public void convert(boolean isScroll, ViewHolder helper, ExchangeRecord item, int position) {
				helper.setText(R.id.tv_goodsname, item.getName());
				// The price is shown with a minus sign, as points spent.
				helper.setText(R.id.tv_points, "-" + item.getPrice());
				helper.setText(R.id.tv_createtime, StringUtils.formatTime(item.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
			}
		};
		records_list.setAdapter(adapter);
		// The head row is added after the adapter is built but before any fetch, so page data
		// always follows it.
		mItems.add(new ExchangeRecord());
		userInfo = UserInfoHelper.getInstance().getUserInfo();
		if (userInfo != null) {
			memberId = userInfo.getMemberId();
		}
		// With no member id no request is made, and only the head row stays in the list.
		if (!TextUtils.isEmpty(memberId)) {
			doQueryRecords(0);
		}
	}

	private void doQueryRecords(int curPage) {
		RequestParams requestParams = new RequestParams();
		requestParams.put("memberId", memberId);
		requestParams.put("curPage", String.valueOf(curPage));
		requestParams.put("pageSize", TOTALNUMS_PER_PAGE);
		QuariRioHttpClient.sendMsgToServer(false, SystemConfig.GOODS_SERVEL_URL, "record", requestParams,
				new TypeGsonHttpResponseHandler<JiFenExchangeRecordResponse>(context, false, JiFenExchangeRecordResponse.class) {
					@Override
					public void onSuccess(int statusCode, JiFenExchangeRecordResponse response) {
						if (response != null) {
							// Example: pageId "0" with pageTotal "3" allows two more loads, pages
							// 1 and 2.
							pageId = Integer.parseInt(response.getPageId());
							pageTotal = Integer.parseInt(response.getPageTotal());
							if (AppUtil.listHasData(response.getPageContent())) {
								// Pages are appended, so a refresh must clear mItems first, as
								// onDownPullRefresh does.
								mItems.addAll(response.getPageContent());
							}
							// 只有虚拟头时显示无记录页
							adapter.noData = mItems.size() == VIRTUAL_HEAD;
							adapter.setmDatas(mItems);
						}
						// Ends the refresh indicator even when the response is null.
						records_list.onRefreshComplete();
					}

					@Override
					public void onFailure(int statusCode, String mErrorMsg) {
						records_list.onRefreshComplete();
					}
				});
	}

	@Override
	protected void configTitle() {
		setTitleResource(R.drawable.quaririo_title_back_default, R.string.jifen_mall_record_title, QuariRioConstants.BACKGROUND_NULL);
		changeTitleState(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
	}

	@Override
	protected int getMainViewId() {
		return R.layout.jifen_exchange_record;
	}

	@Override
	public void onDownPullRefresh() {
		// Schedules the reload 300 ms later on the looper of the thread that creates this Handler.
		mHandler = new Handler();
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mItems.clear();
				// The head row is restored before fetching, so the size check in onSuccess still
				// detects an empty result.
				mItems.add(new ExchangeRecord());
				doQueryRecords(0);
			}
		}, 300);
	}

	@Override
	public void onLoadingMore() {
		mHandler = new Handler();
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// pageId is zero-based, so the last page is pageTotal - 1.
				if (pageId < pageTotal - 1) {
					doQueryRecords(pageId + 1);
				} else {
					records_list.onRefreshComplete();
					ToastUtil.diaplayMesShort(context, "没有更多数据");
				}
			}
		}, 300);
	}

	@Override
	public void loadBitmaps(int mFirstVisibleItem, int mVisibleItemCount) {
	}
}
