/*
 * Shows the sub-topics of one main topic, fetched from the server, and handles a tap in one of two
 * ways: it opens SubTopicSkillActivity, or it hands the chosen sub-topic back through
 * IGetTopicInfo. The host supplies the topic id, the main-topic name and the finish callback
 * through setGetTopicInfo, and must do so before initData runs, because initData reads them only
 * once. The anonymous SubThemeAdapter works out each row's image size and URL in contructTag. Rows
 * skip image loading while the list scrolls, and loadBitmaps later fills the visible rows by
 * finding each ImageView through its URL tag.
 */
package com.quaririo.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.quaririo.R;
import com.quaririo.activity.SubTopicSkillActivity;
import com.quaririo.adapter.SubThemeAdapter;
import com.quaririo.adapter.ViewHolder;
import com.quaririo.app.QuariRioApplication;
import com.quaririo.app.SystemConfig;
import com.quaririo.bean.Image;
import com.quaririo.bean.QueryThemeResponse;
import com.quaririo.bean.ThemeModel;
import com.quaririo.bean.UserInfo;
import com.quaririo.constant.QuariRioConstants;
import com.quaririo.listener.OnRefreshListener;
import com.quaririo.ui.view.customview.QuariRioRefreshListView;
import com.quaririo.utils.AppUtil;
import com.quaririo.utils.DisplayUtil;
import com.quaririo.utils.MyDebug;
import com.quaririo.utils.UserInfoHelper;
import com.quaririo.utils.http.QuariRioHttpClient;
import com.quaririo.utils.http.RequestParams;
import com.quaririo.utils.http.TypeGsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class SubTopicFragment extends SimpleBaseFragment implements
		OnRefreshListener {
	private Bundle bundle;

	/**
	 * Read from the "iskill" argument in onCreate; it stays false when no arguments were set,
	 * which gives the activity-opening tap behaviour.
	 */
	private boolean isSkill;
	private QuariRioRefreshListView sub_theme;

	private SubThemeAdapter<QueryThemeResponse> subAdapter;

	/**
	 * A non-empty server result replaces this list rather than adding to it; loadBitmaps indexes
	 * it by list position, so it must be the same list the adapter holds.
	 */
	private List<QueryThemeResponse> items = new ArrayList<QueryThemeResponse>();

	private String topicid;
	private UserInfo userInfo;
	private String mainTopic_name;

	/**
	 * Null until setGetTopicInfo is called; while it is null, initData sends no query and a tap in
	 * skill mode does nothing.
	 */
	private IGetTopicInfo getTopicInfo;

	/**
	 * The host implements these to give initData the main topic's id and name and to receive the
	 * result intent when a sub-topic is picked in skill mode.
	 */
	public interface IGetTopicInfo {
		String getTopicID();

		String getMainTopicName();

		void finishParent(Intent intent);
	}

	private int[] multiitemLayoutId = new int[] { R.layout.item_sub_topic };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bundle = getArguments();
		if (bundle != null) {
			isSkill = bundle.getBoolean("iskill");
		}
	}

	/**
	 * The "iskill" key written here is the one onCreate reads back; a fragment made with the plain
	 * constructor keeps isSkill false.
	 */
	public static SubTopicFragment newInstance(boolean isAddSkill) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("iskill", isAddSkill);
		SubTopicFragment stFragment = new SubTopicFragment();
		stFragment.setArguments(bundle);
		return stFragment;
	}

	public void setGetTopicInfo(IGetTopicInfo getTopicInfo) {
		this.getTopicInfo = getTopicInfo;
	}

	@Override
	protected void initView(LayoutInflater inflater) {
		currentView = inflater.inflate(R.layout.sub_topic_fragment, null);
		sub_theme = (QuariRioRefreshListView) findViewById(R.id.sub_theme);
		sub_theme.setOnRefreshListener(this);
		// Refreshing is forbidden and the custom header and footer are removed, and
		// onDownPullRefresh and onLoadingMore below are left as no-ops to match.
		sub_theme.setForbidRefreshAll(true);
		sub_theme.removeQuariRioHeaderView();
		sub_theme.removeQuariRioFooterView();
		subAdapter = new SubThemeAdapter<QueryThemeResponse>(context, items,
				multiitemLayoutId) {

			// Width comes from getImageWidth, and height keeps a 2.2 to 1 ratio, truncated: a
			// width of 414 gives (int)(414 / 2.2) = 188. The resulting URL also becomes the
			// ImageView's tag, so convert and loadBitmaps both depend on deriving it the same way
			// here.
			@Override
			public Image contructTag(QueryThemeResponse item) {
				String url = item.getThumbnail();
				boolean isHead = false;
				int width = getImageWidth();
				int height = (int) (width / 2.2);
				String resultUrl = SubTopicFragment.this.contructImageUrl(url, width, height);
				return new Image(isHead, resultUrl, width, height);
			}

			@Override
			public void convert(boolean isScroll, ViewHolder helper,
					QueryThemeResponse item, int position) {
				Image themeImage = contructTag(item);
				ImageView themeIv = helper.getView(R.id.image);
				String tag = themeImage.getUrl();
				// Tagging the view with the image URL lets loadBitmaps find this ImageView with
				// findViewWithTag.
				themeIv.setTag(tag);
				helper.setLayoutParams(R.id.image, themeImage.getWidth(),
						themeImage.getHeight());
				// While the list is scrolling, the bitmap is cleared instead of loaded, so a
				// reused row shows no old image; loadBitmaps loads the visible rows later.
				if (!isScroll) {
					loadNetPicQuickly(themeImage, themeIv);
				} else {
					themeIv.setImageBitmap(null);
				}
				helper.setText(R.id.theme_name, item.getName());
				bindClickListener(helper.getView(R.id.st_layout), item);
			}

			@Override
			protected int getImageWidth() {
				// Two fifths of the screen width minus 6 dp. Integer division runs first, so a
				// 1080 px screen gives 1080 / 5 * 2 = 432, and if dip2px turns 6 dp into 18 px the
				// result is 414.
				return QuariRioApplication.SCREEN_WIDTH / 5 * 2
						- DisplayUtil.dip2px(6, context.getResources()
								.getDisplayMetrics().density);
			}

			@Override
			protected void bindClickListener(View view,
					final QueryThemeResponse item) {
				view.setOnClickListener(new View.OnClickListener() {
					private String topic_name;
					private String topic_id;
					private String thumbnail;
					private QueryThemeResponse mItem = item;

					@Override
					public void onClick(View v) {
						topic_name = mItem.getName();
						topic_id = mItem.getTopicId();
						thumbnail = mItem.getThumbnail();
						// Without the skill flag, a tap opens SubTopicSkillActivity for this
						// sub-topic; context is cast to FragmentActivity, so the fragment must sit
						// in one, and the result goes back to that activity.
						if (!isSkill) {
							Intent intent = new Intent(context,
									SubTopicSkillActivity.class);
							intent.putExtra("topicid", topic_id);
							intent.putExtra("topicname", topic_name);
							((FragmentActivity) context).startActivityForResult(
									intent, QuariRioConstants.SUB_TOPIC_SKILL_ACTIVITY_REQUEST_CODE);
						} else {
							MyDebug.printD("quaririo", "准备创建技巧!!!");
							// In skill mode the choice goes back as an intent carrying the
							// thumbnail, main-topic name, sub-topic name and sub-topic id;
							// mainTopic_name is null if no IGetTopicInfo had been set when
							// initData ran.
							Intent intent = new Intent();
							intent.putExtra("s_thumbnail", thumbnail);
							intent.putExtra("m_topic_name", mainTopic_name);
							intent.putExtra("s_topic_name", topic_name);
							intent.putExtra("s_topic_id", topic_id);
							MyDebug.printV("quaririo", "thumbnail-->> "
									+ thumbnail + " topic_name-->> "
									+ topic_name + " topic_id-->> " + topic_id);
							if (getTopicInfo != null) {
								getTopicInfo.finishParent(intent);
							}
						}
					}
				});
			}

		};
		// Copies the list's static scroll flag into the adapter once, when it is built.
		subAdapter.setScroll(QuariRioRefreshListView.isScroll);
		sub_theme.setAdapter(subAdapter);
	}

	@Override
	protected void setOnListener() {

	}

	@Override
	protected void initData() {
		// Topic id and name are read only here, so later changes on the host side do not trigger a
		// new query.
		userInfo = UserInfoHelper.getInstance().getUserInfo();
		if (getTopicInfo != null) {
			topicid = getTopicInfo.getTopicID();
			mainTopic_name = getTopicInfo.getMainTopicName();
		}
		MyDebug.printD("quaririo", "SubTopicFragment topicid-->> " + topicid);
		// 查询子主题之前要保证用户已登陆
		if (!TextUtils.isEmpty(topicid) && userInfo != null
				&& !TextUtils.isEmpty(userInfo.getMemberId())) {
			doQueryTheme(userInfo.getMemberId(), topicid);
		}
	}

	@Override
	protected void onClickEvent(View v) {
	}

	@Override
	protected void refreshFragment() {
	}

	private void doQueryTheme(String memberId, String topicId) {
		RequestParams requestParams = new RequestParams();
		// Sends an empty RequestParams along with the topicid field; the handler parses the reply
		// into ThemeModel.
		QuariRioHttpClient.sendMsgToServer(false,
				SystemConfig.TOPIC_SERVEL_URL, topicid, requestParams,
				new TypeGsonHttpResponseHandler<ThemeModel>(context, false,
						ThemeModel.class) {

					@Override
					public void onSuccess(int statusCode, ThemeModel response) {
						MyDebug.printI("QuariRio", "subTopicFragment查询子主题回来");
						// A null response or an empty list leaves the previous items showing; a
						// non-empty one replaces both the field and the adapter's data with the
						// same list object.
						if (response != null) {
							List<QueryThemeResponse> themes = response.getQuaririo();
							if (AppUtil.listHasData(themes)) {
								items = themes;
								subAdapter.setmDatas(items);
							}
						}
						sub_theme.onRefreshComplete();
					}

					@Override
					public void onFailure(int statusCode, String mErrorMsg) {
						// Success and failure both end with onRefreshComplete, so every request
						// closes the list's refresh cycle.
						sub_theme.onRefreshComplete();
					}
				});
	}

	@Override
	public void onDownPullRefresh() {
	}

	@Override
	public void onLoadingMore() {
	}

	@Override
	public void loadBitmaps(int mFirstVisibleItem, int mVisibleItemCount) {
		MyDebug.printD("event", "mFirstVisibleItem " + mFirstVisibleItem
				+ " mLastVisibleItem "
				+ (mFirstVisibleItem + mVisibleItemCount));

		// One past the last visible position: a first item of 3 with 4 visible gives positions 3
		// to 6.
		int totalItems = mFirstVisibleItem + mVisibleItemCount;
		for (int i = mFirstVisibleItem; i < totalItems; i++) {
			try {
				// Any exception, such as a position past the end of items, stops the whole loop
				// instead of skipping to the next row.
				Image themeImage = subAdapter.contructTag(items.get(i));
				ImageView imageView = (ImageView) sub_theme
						.findViewWithTag(themeImage.getUrl());
				// Null when no row with this URL tag is in the list's view tree, and then nothing
				// is loaded.
				if (imageView != null) {
					loadNetPicQuickly(themeImage, imageView);
				}
			} catch (Exception e) {
				break;
			}
		}
	}
}
