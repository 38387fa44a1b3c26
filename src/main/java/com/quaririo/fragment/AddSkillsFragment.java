/*
 * Shows the main themes fetched from the server as a three-per-row image list and reports the
 * user's pick to an IShowRightView host. initData loads the current user and, when a member id
 * exists, doQueryTheme requests the themes; on success the result replaces items and the adapter's
 * data. Tapping a theme with sub-topics asks the host to open them; tapping one without sub-topics
 * packs its data into an Intent for the host to finish with. Each image view is tagged with its
 * URL so loadBitmaps can find visible rows after scrolling stops.
 */
package com.quaririo.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.quaririo.R;
import com.quaririo.adapter.SubThemeAdapter;
import com.quaririo.adapter.ViewHolder;
import com.quaririo.app.QuariRioApplication;
import com.quaririo.app.SystemConfig;
import com.quaririo.bean.Image;
import com.quaririo.bean.QueryThemeResponse;
import com.quaririo.bean.SubTopic;
import com.quaririo.bean.ThemeModel;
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

/**
 * 添加兴趣爱好界面 选择大的主题
 */
public class AddSkillsFragment extends SimpleBaseFragment implements
		OnRefreshListener {

	private QuariRioRefreshListView main_skills;

	/**
	 * Backing list for the adapter; doQueryTheme hands this same list to the adapter, so the
	 * positions loadBitmaps reads here match the rows shown.
	 */
	private List<QueryThemeResponse> items = new ArrayList<QueryThemeResponse>();

	/**
	 * Read at click time and passed to the adapter in initView, so it must be set before the first
	 * tap and, for the adapter, before initView runs.
	 */
	private IShowRightView showRightView;

	private SubThemeAdapter<QueryThemeResponse> skillAdapter;

	public void setShowRightView(IShowRightView showRightView) {
		this.showRightView = showRightView;
	}

	private int[] multiitemLayoutId = new int[] { R.layout.item_main_skills_setting };

	@Override
	protected void initView(LayoutInflater inflater) {
		currentView = inflater.inflate(R.layout.add_skills_fragment, null);
		main_skills = (QuariRioRefreshListView) findViewById(R.id.main_skills);

		// 禁止下拉刷新
		main_skills.setOnRefreshListener(this);
		main_skills.setForbidRefreshAll(true);

		skillAdapter = new SubThemeAdapter<QueryThemeResponse>(context, items,
				multiitemLayoutId) {

			// Screen width minus a 6dp margin, split into three equal columns; e.g. a 1080px
			// screen where dip2px gives 18px yields (1080 - 18) / 3 = 354px per image.
			@Override
			public int getImageWidth() {
				// 每行显示3个item
				return (QuariRioApplication.SCREEN_WIDTH - DisplayUtil
						.dip2px(
								6.0f,
								context.getResources().getDisplayMetrics().density)) / 3;
			}

			@Override
			protected void bindClickListener(View view,
					final QueryThemeResponse item) {
				view.setOnClickListener(new View.OnClickListener() {
					private List<SubTopic> subTopic;
					private String topic_id;
					private String topic_name;
					private String mainTopic_name;
					private String thumbnail;
					private QueryThemeResponse mItem = item;

					@Override
					public void onClick(View v) {
						// A non-empty sub-topic list marks a main theme, so the host opens its
						// sub-topics by id and name instead of finishing.
						subTopic = mItem.getSubTopic();
						mainTopic_name = mItem.getName();
						// 表示同时返回小主题
						if (AppUtil.listHasData(subTopic)) {
							topic_id = mItem.getTopicId();
							AddSkillsFragment.this.showRightView.showRightFragment(topic_id,
									mainTopic_name);
						} else {// 点击某个小主题 直接就添加好了 只需把参数传递回去
							topic_id = mItem.getTopicId();
							topic_name = mItem.getName();
							thumbnail = mItem.getThumbnail();
							// A theme without sub-topics is itself the chosen entry; its
							// thumbnail, name and id go back under the s_ keys, and the same name
							// also under m_topic_name.
							Intent intent = new Intent();
							intent.putExtra("s_thumbnail", thumbnail);
							intent.putExtra("s_topic_name", topic_name);
							intent.putExtra("m_topic_name", mainTopic_name);
							intent.putExtra("s_topic_id", topic_id);
							MyDebug.printV("quaririo", "thumbnail-->> "
									+ thumbnail + "mainTopic_name-->> "
									+ mainTopic_name + " topic_name-->> "
									+ topic_name + " topic_id-->> " + topic_id);
							AddSkillsFragment.this.showRightView.finishParent(intent);
						}
					}
				});
			}

			// Builds a square image of the column width; the resulting URL is also the view tag,
			// so convert and loadBitmaps must derive it the same way for a given item.
			@Override
			public Image contructTag(QueryThemeResponse item) {
				String url = item.getThumbnail();
				boolean isHead = false;
				int width = getImageWidth();
				int height = width;
				String resultUrl = AddSkillsFragment.this.contructImageUrl(url, width, height);
				return new Image(isHead, resultUrl, width, height);
			}

			@Override
			public void convert(boolean isScroll, ViewHolder helper,
					QueryThemeResponse item, int position) {
				Image themeImage = contructTag(item);

				final ImageView themeIv = helper.getView(R.id.image);
				String tag = themeImage.getUrl();
				themeIv.setTag(tag);

				helper.setLayoutParams(R.id.image, themeImage.getWidth(),
						themeImage.getHeight());

				// While the list is scrolling, the image is cleared instead of fetched;
				// loadBitmaps later loads the rows still visible.
				if (!isScroll) {
					loadNetPicQuickly(themeImage, themeIv);
				} else {
					themeIv.setImageBitmap(null);
				}

				helper.setText(R.id.theme_name, item.getName());

				// 设置点击事件
				bindClickListener(helper.getView(R.id.st_layout), item);

			}

		};
		// Copies the list's static scroll flag once, at setup time.
		skillAdapter.setScroll(QuariRioRefreshListView.isScroll);
		main_skills.setAdapter(skillAdapter);

		// Passes the host as it is now; if setShowRightView has not run yet, the adapter gets
		// null.
		skillAdapter.setShowRightView(showRightView);
	}

	public interface IShowRightView {
		public void showRightFragment(String topic_id, String mainTopic_name);

		/**
		 * 完成设置 一个实体添加成功
		 * 
		 * @param data
		 */
		public void finishParent(Intent data);
	}

	@Override
	protected void setOnListener() {

	}

	@Override
	protected void initData() {
		// With no user or an empty member id, no request is sent and the list stays empty.
		userInfo = UserInfoHelper.getInstance().getUserInfo();
		if (userInfo != null) {
			if (!TextUtils.isEmpty(userInfo.getMemberId())) {
				doQueryTheme(userInfo.getMemberId());
			}
		}
	}

	/**
	 * 查询主题
	 */
	private void doQueryTheme(String memberId) {

		RequestParams requestParams = new RequestParams();

		QuariRioHttpClient.sendMsgToServer(false,
				SystemConfig.TOPIC_SERVEL_URL, "", requestParams,
				new TypeGsonHttpResponseHandler<ThemeModel>(context, false,
						ThemeModel.class) {

					@Override
					public void onSuccess(int statusCode, ThemeModel response) {
						MyDebug.printI("QuariRio", "查询所有主题回来");
						if (response != null) {
							List<QueryThemeResponse> themes = response
									.getQuaririo();
							if (AppUtil.listHasData(themes)) {

								// Only a non-empty result replaces the data; a null or empty one
								// leaves the earlier items on screen.
								items = themes;
								skillAdapter.setmDatas(items);
							}
						}
						// Called on both success and failure so the list's refresh state always
						// ends.
						main_skills.onRefreshComplete();
					}

					@Override
					public void onFailure(int statusCode, String mErrorMsg) {
						main_skills.onRefreshComplete();
					}

				});

	}

	@Override
	protected void onClickEvent(View v) {

	}

	@Override
	protected void refreshFragment() {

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
				+ " mLastVisibleItem " + (mFirstVisibleItem + mVisibleItemCount));
		// Any exception in the loop, such as a position past the end of items, stops it and is
		// ignored.
		try {
			// The last visible row is included. For first=0 and count=5, positions 0 to 4 are visited.
			int lastVisibleItem = mFirstVisibleItem + mVisibleItemCount - 1;
			for (int i = mFirstVisibleItem; i <= lastVisibleItem; i++) {
				// Rebuilds the same URL that convert set as tag to find this row's image view; a
				// view recycled for another item carries another tag, returns null and is skipped.
				Image recommendImage = skillAdapter.contructTag(items.get(i));
				ImageView recommendImageView = (ImageView) main_skills
						.findViewWithTag(recommendImage.getUrl());
				if (recommendImageView != null) {
					loadNetPicQuickly(recommendImage, recommendImageView);
				}
			}

		} catch (Exception e) {
		}
	}

}
