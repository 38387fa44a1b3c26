/*
 * Lists the comments or likes received by the current member, chosen by the "type" extra, in a
 * pull-to-refresh list with paging. configTitle reads the type, and initQueryParams then maps it
 * to the server function, the row style and a layout, and puts a blank placeholder at index 0 of
 * items. doQueryTips asks for one page, appends its rows and takes pageId and pageTotal from the
 * reply. Pull-down clears and reloads page 0, and load-more asks for the next page. Each row binds
 * two pictures unless the list is scrolling; loadBitmaps fills them later by matching view tags,
 * and tapping a row opens SkillDetailActivity.
 */
package com.quaririo.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaririo.R;
import com.quaririo.adapter.TipsDetailAdapter;
import com.quaririo.adapter.ViewHolder;
import com.quaririo.app.QuariRioApplication;
import com.quaririo.app.SystemConfig;
import com.quaririo.bean.Image;
import com.quaririo.bean.TipsDetailResponse;
import com.quaririo.bean.TipsDetalRequest;
import com.quaririo.bean.TipsInfo;
import com.quaririo.constant.QuariRioConstants;
import com.quaririo.listener.OnRefreshListener;
import com.quaririo.ui.view.customview.QuariRioRefreshListView;
import com.quaririo.utils.AppUtil;
import com.quaririo.utils.DisplayUtil;
import com.quaririo.utils.MyDebug;
import com.quaririo.utils.ToastUtil;
import com.quaririo.utils.UserInfoHelper;
import com.quaririo.utils.http.QuariRioHttpClient;
import com.quaririo.utils.http.TypeGsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

public class TipsDetailActivity extends AbsBaseFragmentActivity implements
		OnRefreshListener {
	private TipsDetailAdapter<TipsInfo> adapter;
	private QuariRioRefreshListView tips_list;
	/**
	 * The adapter keeps this same array, which initQueryParams fills after the adapter is built:
	 * slot 0 holds the layout chosen by type and slot 1 holds item_tips_detail.
	 */
	private int[] multiitemLayoutId = new int[2];
	private static final int TOTALNUMS_PER_PAGE = 10;
	/**
	 * Zero-based paging: load-more is allowed while pageId < pageTotal - 1, so with pageTotal 3
	 * only pages 0, 1 and 2 are requested.
	 */
	private int pageTotal;
	private int pageId;
	private List<TipsInfo> items = new ArrayList<TipsInfo>();
	private String memberId;
	private String type;
	/**
	 * Chooses how convert renders rows: a like message, or the comment's content.
	 */
	private boolean isPraise;
	private String func;
	private Handler mHandler;

	/**
	 * Keys that pick which picture contructTag and getImageWidth deal with: the other member's
	 * head photo or the item's head photo.
	 */
	private final int PARTY_A_PIC = 0;
	private final int PARTY_B_PIC = 1;

	@Override
	protected void initView() {
		bt_left = (Button) findViewById(R.id.bt_left);
		bt_right = (Button) findViewById(R.id.bt_right);
		tv_middle = (TextView) findViewById(R.id.tv_middle);
		tips_list = (QuariRioRefreshListView) findViewById(R.id.tips_list);
		tips_list.setOnRefreshListener(this);
	}

	@Override
	protected void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.bt_left:
			onBackPressed();
			break;
		}
	}

	@Override
	protected void setOnClickListener() {
		bt_left.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// Called here so that type is read before initQueryParams relies on it.
		configTitle();
		adapter = new TipsDetailAdapter<TipsInfo>(context, items,
				multiitemLayoutId) {
			@SuppressWarnings("deprecation")
			@Override
			public void convert(boolean isScroll, ViewHolder helper,
					TipsInfo item, int position) {
				// Like rows hide the review block and show the sender's name with the heart
				// message; comment rows hide the like block and show the comment text.
				if (isPraise) {
					helper.setVisiblity(R.id.tips_review, View.GONE);
					helper.setText(R.id.tv_imessage,
							item.getoNickName() + "送了你一颗红心");
					helper.setVisiblity(R.id.tv_content, View.GONE);
				} else {
					helper.setVisiblity(R.id.praise, View.GONE);
					helper.setText(R.id.tv_content, item.getContent());
				}
				helper.setText(R.id.tv_name, item.getoNickName());
				helper.setText(R.id.tv_date, "  " + item.getCreateTime());
				helper.setText(R.id.tv_title, item.getTitle());

				// 头像部分
				Image imageA = contructTag(PARTY_A_PIC, item);
				ImageView userViewA = helper.getView(R.id.iv_head);
				String userAtag = imageA.getUrl();
				// The tag joins position and URL, for example "3" + url, which is the same key
				// loadBitmaps searches for with findViewWithTag.
				userViewA.setTag(String.valueOf(position) + userAtag);
				// 设置图片的大小
				helper.setLayoutParams(R.id.iv_head, imageA.getWidth(),
						imageA.getHeight());

				Image imageB = contructTag(PARTY_B_PIC, item);
				ImageView userViewB = helper.getView(R.id.iv_pic);
				String userBtag = imageB.getUrl();
				userViewB.setTag(String.valueOf(position) + userBtag);
				// 设置图片的大小
				helper.setLayoutParams(R.id.iv_pic, imageB.getWidth(),
						imageB.getHeight());

				// While the list scrolls, bitmaps are cleared instead of loaded so recycled views
				// show no stale picture; loadBitmaps loads them afterwards.
				if (!isScroll) {
					loadNetPicQuickly(imageA, userViewA);
					loadNetPicQuickly(imageB, userViewB);
				} else {
					((ImageView) helper.getView(R.id.iv_head))
							.setImageBitmap(null);
					((ImageView) helper.getView(R.id.iv_pic))
							.setImageBitmap(null);
				}

				bindClickListener(helper, item);

			}

			@Override
			public int getImageWidth(int type) {
				int width = 0;
				switch (type) {
				case PARTY_A_PIC:
					// The avatar is one eighth of the screen width: 1080 px gives 135.
					width = (int) (QuariRioApplication.SCREEN_WIDTH / 8.0);
					break;
				case PARTY_B_PIC:
					// The picture is 23% of the screen width minus 24 dp: with 1080 px and 24 dp =
					// 72 px this gives (1080 - 72) * 0.23 = 231.84, cut to 231.
					width = (int) ((QuariRioApplication.SCREEN_WIDTH - DisplayUtil
							.dip2px(24, context.getResources()
									.getDisplayMetrics().density)) * 0.23);
					break;
				}
				return width;
			}

			@Override
			protected void bindClickListener(ViewHolder vH, final TipsInfo t) {
				View v = vH.getView(R.id.rl_cz);
				v.setOnClickListener(new View.OnClickListener() {
					// The instance initializer copies t into a field, so each listener keeps the
					// item of the row it was bound to.
					private TipsInfo item;
					{
						item = t;
					}

					@Override
					public void onClick(View v) {
						// 跳转到Tips详情页，带着tipId
						String tipId = item.getCommentObjId();
						MyDebug.printD("QuariRio", "tipId-->> " + tipId
								+ "memberId-->> " + memberId);
						Intent intent = new Intent();
						intent.putExtra("preview", false);
						intent.putExtra("tipId", tipId);
						intent.putExtra("memberId", memberId);
						goToNextActivity(intent, SkillDetailActivity.class,
								QuariRioConstants.SKILL_DETAIL_ACTIVITY_REQUEST_CODE);
					}
				});
			}
		};

		tips_list.setAdapter(adapter);
		initQueryParams();
		doQueryTips(func, pageId);
	}

	// 构造参数
	protected Image contructTag(int type, TipsInfo item) {
		String url = null;
		boolean isHead = false;
		int width = adapter.getImageWidth(type);
		// Height equals width, so every image request is square.
		int height = width;

		switch (type) {
		case PARTY_A_PIC:
			url = item.getoHeadPhoto();
			isHead = true;
			break;
		case PARTY_B_PIC:
			url = item.getHeadPhoto();
			isHead = false;
			break;
		}

		String resultUrl = contructImageUrl(url, width, height);

		return new Image(isHead, resultUrl, width, height);
	}

	/**
	 * init the parameters
	 */
	private void initQueryParams() {
		// A type other than these two leaves func null and slot 0 of the layout array at 0.
		if (type.equals("评论")) {
			func = "collect";
			isPraise = false;
			multiitemLayoutId[0] = R.layout.tips_no_review;
		} else if (type.equals("点赞")) {
			func = "praise";
			isPraise = true;
			multiitemLayoutId[0] = R.layout.tips_no_praise;
		}
		multiitemLayoutId[1] = R.layout.item_tips_detail;
		userInfo = UserInfoHelper.getInstance().getUserInfo();
		if (userInfo != null) {
			memberId = userInfo.getMemberId();
		}
		// A blank TipsInfo takes index 0 before any server rows, and onDownPullRefresh adds it
		// back after clearing.
		TipsInfo virtualHead = new TipsInfo();
		items.add(virtualHead);
	}

	/**
	 * quary the server for the evaluate message
	 * 
	 * @param func
	 * @param pageId
	 */
	private void doQueryTips(String func, final int pageId) {
		final TipsDetalRequest requestParams = new TipsDetalRequest();
		requestParams.setCurPage(String.valueOf(pageId));
		requestParams.setMemberId(memberId);
		requestParams.setPageSize(String.valueOf(TOTALNUMS_PER_PAGE));
		QuariRioHttpClient
				.sendMsgToServer(
						false,
						SystemConfig.CONTACT_SERVEL_URL,
						func,
						requestParams,
						new TypeGsonHttpResponseHandler<TipsDetailResponse>(
								context, false, TipsDetailResponse.class) {

							@Override
							public void onSuccess(int statusCode,
									TipsDetailResponse response) {
								MyDebug.printD("quaririo", "查询-->> " + func
										+ " 回来");
								tips_list.onRefreshComplete();
								if (response != null) {
									// The server's page number replaces the local one, so paging
									// follows what the server reports.
									TipsDetailActivity.this.pageId = Integer
											.parseInt(response.getPageId());
									TipsDetailActivity.this.pageTotal = Integer
											.parseInt(response.getPageTotal());
									List<TipsInfo> data = response
											.getPageContent();
									MyDebug.printD("quaririo",
											"data.size= " + data.size());
									// noData is set only when page 0 comes back empty; an empty
									// later page leaves it false.
									if (data.size() == 0
											&& TipsDetailActivity.this.pageId == 0) {
										adapter.noData = true;
									} else {
										adapter.noData = false;
									}
									if (AppUtil.listHasData(data)) {
										// Rows are appended, never replaced, which is why a
										// refresh clears items before asking for page 0.
										items.addAll(data);
									}
									adapter.setmDatas(items);
								}
							}

							@Override
							public void onFailure(int statusCode,
									String mErrorMsg) {
								tips_list.onRefreshComplete();
								// Undoes the increment made by onLoadingMore: a failed request for
								// page 2 sets pageId back to 1, and page 0 stays 0.
								if (pageId > 0) {
									TipsDetailActivity.this.pageId = pageId - 1;
								}
								ToastUtil.diaplayMesShort(context, mErrorMsg);
							}

						});
	}

	@Override
	protected void configTitle() {
		changeTitleState(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
		// The type extra serves both as the title text and as the mode key for initQueryParams.
		type = getIntent().getStringExtra("type");
		tv_middle.setText(type);
	}

	@Override
	protected int getMainViewId() {
		return R.layout.tips_detail_activity;
	}

	@Override
	public void loadBitmaps(int first, int count) {
		// Rebuilds each row's tags and loads pictures only into views that are still attached; any
		// exception, such as an index beyond items, ends the loop.
		for (int i = first; i < (first + count - 1); i++) {
			try {
				Image imageA = contructTag(PARTY_A_PIC, items.get(i));
				ImageView userViewA = (ImageView) tips_list
						.findViewWithTag(String.valueOf(i) + imageA.getUrl());

				Image imageB = contructTag(PARTY_B_PIC, items.get(i));
				ImageView userViewB = (ImageView) tips_list
						.findViewWithTag(String.valueOf(i) + imageB.getUrl());

				if (userViewA != null) {
					adapter.loadNetPicQuickly(imageA, userViewA);
				}

				if (userViewB != null) {
					adapter.loadNetPicQuickly(imageB, userViewB);
				}

			} catch (Exception e) {
				break;
			}
		}
	}

	@Override
	public void onDownPullRefresh() {
		// Both refresh paths post their work 300 ms later on a Handler tied to the thread that
		// calls them.
		mHandler = new Handler();
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				items.clear();
				TipsInfo virtualHead = new TipsInfo();
				items.add(virtualHead);
				// Requests page 0; pageId is then set from the reply.
				doQueryTips(func, 0);
			}
		}, 300);
	}

	@Override
	public void onLoadingMore() {
		mHandler = new Handler();
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// pageId is raised before the request is sent, and a failure lowers it again in
				// onFailure.
				if (pageId < pageTotal - 1) {
					++pageId;
					doQueryTips(func, pageId);
				} else {
					tips_list.onRefreshComplete();
					ToastUtil.diaplayMesShort(context, "没有更多数据");
				}
			}
		}, 300);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A return from SkillDetailActivity is only logged; the list is not reloaded.
		if (requestCode == QuariRioConstants.SKILL_DETAIL_ACTIVITY_REQUEST_CODE) {
			MyDebug.printD("quaririo", "从技巧详情回来！！！");
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
