/*
 * Shows a paged waterfall list of tips. The request path comes from the fragment's tag: the hot,
 * dynamic and latest tabs, a topic list, or a member's created, saved or reviewed tips. initData
 * resolves the member id and that path, then doQuerySkills fetches 20-item pages into the items
 * list that the adapter shares. Pull-down refresh clears the list and asks for page 0, while
 * load-more asks for the next page until pageTotal is reached. Each cell's images are tagged with
 * position plus URL, so convert and loadBitmaps find the same views and load pictures only while
 * the list is idle.
 */
package com.quaririo.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaririo.R;
import com.quaririo.activity.AbsBaseFragmentActivity;
import com.quaririo.activity.AbsTabActivity;
import com.quaririo.activity.MainTabActivity;
import com.quaririo.activity.SkillDetailActivity;
import com.quaririo.adapter.SkillQueryAdapter;
import com.quaririo.adapter.ViewHolder;
import com.quaririo.app.QuariRioApplication;
import com.quaririo.app.SystemConfig;
import com.quaririo.bean.Image;
import com.quaririo.bean.PageContent;
import com.quaririo.bean.QuerySkillResponse;
import com.quaririo.bean.RequestNewPages;
import com.quaririo.constant.QuariRioConstants;
import com.quaririo.listener.OnRefreshListener;
import com.quaririo.ui.view.customview.QuariRioRefreshMultiColumnListView;
import com.quaririo.utils.AppUtil;
import com.quaririo.utils.MyDebug;
import com.quaririo.utils.ToastUtil;
import com.quaririo.utils.UserInfoHelper;
import com.quaririo.utils.http.QuariRioHttpClient;
import com.quaririo.utils.http.TypeGsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

// 热门3个界面（热门、动态、最新）和创作、我的收藏、我的贴士
@SuppressLint("InflateParams")
public class HotFragment extends SimpleBaseFragment implements OnRefreshListener {
	private QuariRioRefreshMultiColumnListView waterfallView;
	private SkillQueryAdapter<PageContent> skillAdapter;
	/**
	 * Backing list handed to the adapter. Refresh clears it and each successful page is appended,
	 * so it holds the pages loaded since the last refresh, in order.
	 */
	private List<PageContent> items = new ArrayList<PageContent>();
	private Handler mHandler;
	private String tag;// fragment所处tag
	private GetActivityData iGetActivityData;// 获取所在activity提供的数据接口

	private String topicID;
	private String topicName;

	private String func; // url just like "1/hot"
	private String memberId; // 当前登录用户Id或者他人中心个人用户Id
	private ViewGroup inc_title;

	/**
	 * Zero-based index of the last page requested. Each server reply overwrites it, and a failed
	 * load-more moves it back by one.
	 */
	private int pageId;
	/**
	 * Page count from the last reply; load-more stops once pageId reaches pageTotal - 1.
	 */
	private int pageTotal;
	private final String PER_PAGE_COUNTS = "20";

	private int[] multiitemLayoutId = { R.layout.item_hot };

	/**
	 * Hooks supplied by the host. The topic id and name build the "skill" query path in initData,
	 * and finishCurrentActivity backs the left title button; it must be set before initData runs,
	 * or the topic path is never built.
	 */
	public interface GetActivityData {
		String getTopicId();

		String getTopicName();

		void finishCurrentActivity();
	}

	public void setiGetActivityData(GetActivityData iGetActivityData) {
		this.iGetActivityData = iGetActivityData;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	protected void initView(LayoutInflater inflater) {
		// API 19 (KitKat) and later inflate a separate layout; both must contain every id looked
		// up below.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			currentView = inflater.inflate(R.layout.fragment_hot_v19, null);
		} else {
			currentView = inflater.inflate(R.layout.fragment_hot, null);
		}

		bt_left = (Button) findViewById(R.id.bt_left);
		bt_right = (Button) findViewById(R.id.bt_right);
		tv_middle = (TextView) findViewById(R.id.tv_middle);

		inc_title = (ViewGroup) findViewById(R.id.inc_title);
		bt_hot = (Button) findViewById(R.id.bt_hot);
		bt_dynamic = (Button) findViewById(R.id.bt_dynamic);
		bt_latest = (Button) findViewById(R.id.bt_latest);

		waterfallView = (QuariRioRefreshMultiColumnListView) findViewById(R.id.list);
		// The adapter needs the list view and the items list to exist, so it is set up last.
		setWaterFallViewAdapter(waterfallView);
	}

	private void setWaterFallViewAdapter(QuariRioRefreshMultiColumnListView waterfallView) {
		skillAdapter = new SkillQueryAdapter<PageContent>(context, items, multiitemLayoutId) {

			@Override
			protected void bindClickListener(ViewHolder vH, final PageContent item) {
				View v = vH.getView(R.id.rl_hot);
				v.setOnClickListener(new View.OnClickListener() {
					private PageContent mItem = item;

					@Override
					public void onClick(View v) {
						String tipId = mItem.getTipId();
						String memberId = mItem.getMemberId();
						Intent intent = new Intent(context, SkillDetailActivity.class);
						intent.putExtra("preview", false);
						intent.putExtra("tipId", tipId);
						intent.putExtra("memberId", memberId);
						((FragmentActivity) context).startActivityForResult(intent,
								QuariRioConstants.SKILL_DETAIL_ACTIVITY_REQUEST_CODE);
					}
				});
			}

			@Override
			public void convert(boolean isScroll, ViewHolder helper, PageContent item, int position) {

				String title = item.getTitle();
				String nickname = item.getMemberNickName();
				String collectNum = item.getCollectNum();
				String praiseNum = item.getPraiseNum();
				String commentsNum = item.getCommentsNum();
				Image image = contructTag(false, item);// 整个图的信息
				Image photo = contructTag(true, item);// 头像的信息

				// loadBitmaps rebuilds the same position-plus-URL string: position 3 with URL u
				// gives "3u". findViewWithTag only finds the view when both sides match exactly.
				String imageTag = String.valueOf(position) + image.getUrl();
				String photoTag = String.valueOf(position) + photo.getUrl();

				helper.getView(R.id.main_iv).setTag(imageTag); // item图片tag-image-"position-url"
				helper.getView(R.id.iv_subimg).setTag(photoTag); // 头像tag-photo-"position-url"
				helper.setLayoutParams(R.id.main_iv, image.getWidth(), image.getHeight());
				helper.setLayoutParams(R.id.iv_subimg, photo.getWidth(), photo.getHeight());

				((ImageView) helper.getView(R.id.main_iv)).setImageBitmap(null);
				((ImageView) helper.getView(R.id.iv_subimg)).setImageBitmap(null);
				if (!isScroll) {
					// QuickLoad 加载头像和图片
					loadNetPicQuickly(image, (ImageView) helper.getView(R.id.main_iv));
					loadNetPicQuickly(photo, (ImageView) helper.getView(R.id.iv_subimg));
				}

				helper.setText(R.id.tv_maintitle, title);
				helper.setText(R.id.tv_subtitle, nickname);
				helper.setText(R.id.tv_love, "   " + praiseNum);
				helper.setText(R.id.tv_save, "   " + collectNum);
				helper.setText(R.id.tv_tips, "   " + commentsNum);

				bindClickListener(helper, item);
			}
		};
		skillAdapter.setScroll(QuariRioRefreshMultiColumnListView.isScroll);
		waterfallView.setAdapter(skillAdapter);
		waterfallView.setOnRefreshListener(this);
	}

	@Override
	protected void setOnListener() {
		bt_left.setOnClickListener(this);
		bt_hot.setOnClickListener(this);
		bt_dynamic.setOnClickListener(this);
		bt_latest.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		tag = getTag(); // 当前fracragment所在activity的tag

		MyDebug.printD("quaririo", "currentTag-->> " + tag);

		// 获取当前界面的memberId，他人中心为他人的memberId，自己的memberId为当前登录memberId
		if (tag.contains("ta_")) {
			String[] tagParts = tag.split(",");
			memberId = tagParts[1];
		} else {
			userInfo = UserInfoHelper.getInstance().getUserInfo();
			if (userInfo != null) {
				memberId = userInfo.getMemberId();
			}
		}

		// 将查询方法根据当前页面对于各个传值设置做相应的调整
		if (tag.equals("hot")) {
			func = memberId + "/hot";
			bt_hot.setBackgroundResource(R.drawable.btn_hot_press);
			bt_dynamic.setBackgroundResource(R.drawable.btn_dynamic_unpress);
			bt_latest.setBackgroundResource(R.drawable.bt_latest_unpress);
		} else if (tag.equals("dynamic")) {
			func = memberId + "/interested";
			bt_dynamic.setBackgroundResource(R.drawable.btn_dynamic_press);
			bt_hot.setBackgroundResource(R.drawable.btn_hot_unpress);
			bt_latest.setBackgroundResource(R.drawable.bt_latest_unpress);
		} else if (tag.equals("latest")) {
			func = memberId + "/new";
			bt_dynamic.setBackgroundResource(R.drawable.btn_dynamic_unpress);
			bt_hot.setBackgroundResource(R.drawable.btn_hot_unpress);
			bt_latest.setBackgroundResource(R.drawable.bt_latest_press);
		} else if (tag.equals("skill")) {
			if (iGetActivityData != null) {
				topicID = iGetActivityData.getTopicId();
				topicName = iGetActivityData.getTopicName();
				func = "query/topic/" + topicID;

				MyDebug.printD("quaririo", "topicID-->> " + topicID + " topicName-->> " + topicName);

				tv_middle.setText(topicName);
			}
		} else if (tag.equals("create") || tag.contains("ta_create")) {
			func = memberId + "/create";
		} else if (tag.equals("save") || tag.contains("ta_save")) {
			func = memberId + "/collect";
		} else if (tag.equals("review") || tag.contains("ta_review")) {
			func = memberId + "/comment";
		}

		// The three tab pages show the tab buttons and change the title bar through
		// changeTitleState.
		if (tag.equals("hot") || tag.equals("dynamic") || tag.equals("latest")) {
			changeTitleState(View.INVISIBLE, View.GONE, View.INVISIBLE);
			bt_dynamic.setVisibility(View.VISIBLE);
			bt_hot.setVisibility(View.VISIBLE);
			bt_latest.setVisibility(View.VISIBLE);
		}
		// Member pages, both the user's own and another member's, hide the whole title bar.
		if (tag.equals("create") || tag.equals("save") || tag.equals("review") || tag.contains("ta_"))
			inc_title.setVisibility(View.GONE);

		// pageId is still 0 here, so the first request asks for page 0.
		doQuerySkills(func, pageId);
	}

	private void doQuerySkills(String func, final int curPageId) {
		RequestNewPages requestParams = new RequestNewPages();
		requestParams.setCurPage(String.valueOf(curPageId));
		requestParams.setPageSize(PER_PAGE_COUNTS);
		QuariRioHttpClient.sendMsgToServer(false, SystemConfig.TIPS_SERVEL_URL, func, requestParams,
				new TypeGsonHttpResponseHandler<QuerySkillResponse>(context, false, QuerySkillResponse.class) {

					@Override
					public void onSuccess(int statusCode, QuerySkillResponse response) {
						MyDebug.printD("quaririo", "查询技巧——回来");
						if (response != null) {
							// The reply's page id and total replace the local values, so later
							// load-more requests follow what the server reports.
							pageId = Integer.parseInt(response.getPageId());
							pageTotal = Integer.parseInt(response.getPageTotal());
							MyDebug.printD("quaririo", "data.size= " + items.size());
							List<PageContent> resItems = response.getPageContent();
							// An empty reply shows the empty page only on page 0. The host is cast
							// to AbsTabActivity for the three tab tags and to
							// AbsBaseFragmentActivity for all other tags.
							if (pageId == 0 && !AppUtil.listHasData(resItems)) {
								if (tag.equals("hot") || tag.equals("dynamic") || tag.equals("latest"))
									((AbsTabActivity) getActivity()).showEmptyPage(tag);
								else
									((AbsBaseFragmentActivity) getActivity()).showEmptyPage(tag);
							} else {
								if (tag.equals("hot") || tag.equals("dynamic") || tag.equals("latest"))
									((AbsTabActivity) getActivity()).hideEmptyPage(tag);
								else
									((AbsBaseFragmentActivity) getActivity()).hideEmptyPage(tag);
								// The new page is appended to the shared list, and the same list
								// is handed back to the adapter.
								items.addAll(resItems);
								skillAdapter.setmDatas(items);
							}
						}
						// Runs for every success, including a null response, so the refresh or
						// load-more indicator always stops.
						waterfallView.onRefreshComplete();
					}

					@Override
					public void onFailure(int statusCode, String mErrorMsg) {
						// onLoadingMore increments pageId before requesting. A failed page n > 0
						// therefore sets pageId back to n - 1, and the next load-more asks for
						// page n again.
						if (curPageId > 0) {
							pageId = curPageId - 1;
						}
						waterfallView.onRefreshComplete();
						ToastUtil.diaplayMesShort(context, mErrorMsg);
					}
				});
	}

	@Override
	protected void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.bt_left:
			if (iGetActivityData != null)
				iGetActivityData.finishCurrentActivity();
			break;
		case R.id.bt_hot:
			((MainTabActivity) context).setCurFragment("hot", HotFragment.class);
			break;
		case R.id.bt_dynamic:
			((MainTabActivity) context).setCurFragment("dynamic", HotFragment.class);
			break;
		case R.id.bt_latest:
			((MainTabActivity) context).setCurFragment("latest", HotFragment.class);
			break;
		}
	}

	private Image contructTag(boolean isHead, PageContent item) {
		// Column width comes from the adapter. Avatars are square, and the main picture's height
		// follows its original aspect ratio.
		int width = skillAdapter.getImageWidth(isHead);
		int height;
		String url;
		String resultUrl;
		if (!isHead) {
			url = item.getThumbnail();

			// Height is the width times the capped ratio: width 300 with ratio 1.5 gives 450. The
			// int cast truncates any fraction.
			height = (int) (width * calculateShowRadio(item.getOriginalFirstPictureHeight(),
					item.getOriginalFirstPictureWidth()));

			resultUrl = contructImageUrl(url, width, height);
		} else {
			height = width;
			url = item.getMemberPhoto();
			resultUrl = contructImageUrl(url, width, height);
		}
		return new Image(isHead, resultUrl, width, height);
	}

	private float calculateShowRadio(String originalFirstPictureHeight, String originalFirstPictureWidth) {
		float h_divide_w;
		// The cast makes this float division, so 300 over 400 gives 0.75, not 0. A ratio above
		// SCREEN_H_W_RATIO is replaced by the waterfall ratio. Under Float.compare, a zero width
		// with a positive height (Infinity) and 0/0 (NaN) also count as greater and are replaced.
		// Non-numeric strings throw NumberFormatException.
		h_divide_w = (float) Integer.parseInt(originalFirstPictureHeight)
				/ Integer.parseInt(originalFirstPictureWidth);
		if (Float.compare(h_divide_w, QuariRioApplication.SCREEN_H_W_RATIO) > 0) {
			h_divide_w = QuariRioApplication.WATERFALL_FLOW_H_DIVIDE_W_RADIO;
		}
		return h_divide_w;
	}

	@Override
	protected void refreshFragment() {
		// 切换到动态界面时刷新
		if (tag.equals("dynamic")) {
			onDownPullRefresh();
		}
	}

	@Override
	public void loadBitmaps(int mFirstVisibleItem, int mVisibleItemCount) {
		// Rebuilds each visible row's tags to find its image views. A lookup returns null when no
		// view carries that tag, for example a cell recycled for another row, and that image is
		// skipped. Any exception, such as an index past the end of items, ends the loop with no
		// other effect.
		try {
			for (int i = mFirstVisibleItem; i < mFirstVisibleItem + mVisibleItemCount; i++) {
				Image image = contructTag(false, items.get(i));
				Image photo = contructTag(true, items.get(i));
				String imageTag = String.valueOf(i) + image.getUrl();
				String photoTag = String.valueOf(i) + photo.getUrl();
				ImageView imageView = (ImageView) waterfallView.findViewWithTag(imageTag);
				ImageView imageHead = (ImageView) waterfallView.findViewWithTag(photoTag);
				if (imageView != null) {
					loadNetPicQuickly(image, imageView);
				}
				if (imageHead != null) {
					loadNetPicQuickly(photo, imageHead);
				}
			}
		} catch (Exception e) {

		}
	}

	@Override
	public void onDownPullRefresh() {
		// Refresh and load-more both create a new Handler and wait 300 ms before touching the
		// list.
		mHandler = new Handler();
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The list is cleared and pushed to the adapter before page 0 is requested, so the
				// view stays empty until the reply arrives.
				items.clear();
				skillAdapter.setmDatas(items);
				doQuerySkills(func, 0);
			}
		}, 300);
	}

	@Override
	public void onLoadingMore() {
		mHandler = new Handler();
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Pages are zero-based. With pageTotal 3, pages 1 and 2 can follow page 0; at
				// pageId 2 the indicator stops and a toast reports that there is no more data.
				if (pageId < pageTotal - 1) {
					pageId++;
					doQuerySkills(func, pageId);
				} else {
					waterfallView.onRefreshComplete();
					ToastUtil.diaplayMesShort(context, "没有更多数据");
				}
			}
		}, 300);
	}
}
