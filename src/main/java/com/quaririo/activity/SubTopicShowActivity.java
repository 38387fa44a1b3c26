/*
 * Lists the sub-themes of one topic, passed in by id and name, as image rows in a refreshable
 * list. initData reads the extras and the cached user. When both a topic id and a member id are
 * present, it queries the topic service, and a non-empty reply replaces items and the adapter
 * data. Each row sizes its image from the screen width, tags the image view with its URL and loads
 * the image only when the list is not scrolling; loadBitmaps later finds those views by tag to
 * load the visible rows. Tapping a row opens SubTopicSkillActivity for that sub-theme with topicid
 * and topicname extras.
 */
package com.quaririo.activity;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaririo.R;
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

public class SubTopicShowActivity extends AbsBaseFragmentActivity implements OnRefreshListener{

	private QuariRioRefreshListView sub_theme;
	/**
	 * Replaced wholesale on a non-empty query reply; loadBitmaps indexes it by list position.
	 */
	private List<QueryThemeResponse> items = new ArrayList<QueryThemeResponse>();
	private SubThemeAdapter<QueryThemeResponse> subAdapter;
	/**
	 * A single layout entry, so every row uses item_sub_topic.
	 */
	private int[] multiitemLayoutId = { R.layout.item_sub_topic };
	private String topicid;
	private String topicname;
	private UserInfo userInfo;
	
	@Override
	protected void initView() {
		this.bt_left = (Button) findViewById(R.id.bt_left);

		this.bt_right = (Button) findViewById(R.id.bt_right);

		this.tv_middle = (TextView) findViewById(R.id.tv_middle);

		this.sub_theme = (QuariRioRefreshListView) findViewById(R.id.sub_theme);
		sub_theme.setOnRefreshListener(this);
		sub_theme.setForbidRefreshAll(true);
		this.subAdapter = new SubThemeAdapter<QueryThemeResponse>(context, items,
				multiitemLayoutId) {

			@Override
			protected void bindClickListener(View v,
					QueryThemeResponse item) {
				v.setOnClickListener(new View.OnClickListener() {

					private String topic_id;
					private String topic_name;
					private QueryThemeResponse mItem;
					
					{
						this.mItem = item;
					}
					
					@Override
					public void onClick(View v) {
						this.topic_name = mItem.getName();
						this.topic_id = mItem.getTopicId();
						Intent intent=new Intent(context,SubTopicSkillActivity.class);
						intent.putExtra("topicid", this.topic_id);
						intent.putExtra("topicname", this.topic_name);
						((FragmentActivity) context).startActivityForResult(intent,QuariRioConstants.SUB_TOPIC_SKILL_ACTIVITY_REQUEST_CODE);
					}
				});
			}

			@Override
			public Image contructTag(QueryThemeResponse item) {

				String url = item.getThumbnail();

				boolean isHead = false;

				int width = this.getImageWidth();

				// Keeps a 2.2:1 ratio, truncated: a 1062 px wide image gets 1062 / 2.2 = 482.7, so
				// it is 482 px high.
				int height = (int) (width / 2.2);

				String resultUrl = SubTopicShowActivity.this.contructImageUrl(url, width, height);

				return new Image(isHead, resultUrl, width, height);

			}
			@Override
			protected int getImageWidth() {
				// Full screen width less 6 dp in pixels; for example, a 1080 px screen where
				// dip2px returns 18 gives 1062.
				int imageWidth = (QuariRioApplication.SCREEN_WIDTH - DisplayUtil
						.dip2px(6, context.getResources().getDisplayMetrics().density));
				return imageWidth;
			}
			@Override
			public void convert(boolean isScroll, ViewHolder helper,
					QueryThemeResponse item, int position) {
				Image taghead = this.contructTag(item);
				ImageView iv = helper.getView(R.id.image);
				String urltag = taghead.getUrl();
				// The URL tag is how loadBitmaps finds this view again with findViewWithTag once
				// scrolling stops.
				iv.setTag(urltag); // 图片url设置为tag
				helper.setLayoutParams(R.id.image, taghead.getWidth(), taghead.getHeight());
				if (!isScroll) {
					this.loadNetPicQuickly(taghead, iv);
				} else {
					iv.setImageBitmap(null);
				}
				helper.setText(R.id.theme_name, item.getName());
				this.bindClickListener(helper.getView(R.id.st_layout), item);
			}
			

		};
		subAdapter.setScroll(QuariRioRefreshListView.isScroll);
		sub_theme.setAdapter(subAdapter);
	}

	@Override
	protected void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.bt_left:
			 this.onBackPressed();
			break;
		default:
			break;
		}
		
	}

	@Override
	protected void setOnClickListener() {
		this.bt_left.setOnClickListener(this);
		
	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		this.topicid = intent.getStringExtra("topicid");
		this.topicname = intent.getStringExtra("topicname");
		this.userInfo=UserInfoHelper.getInstance().getUserInfo();
		this.configTitle();
		// Without a topic id or a member id, no request is made and the list stays empty.
		if(!TextUtils.isEmpty(topicid)){
			if(this.userInfo!=null&&!TextUtils.isEmpty(userInfo.getMemberId())){
				this.doQueryTheme(userInfo.getMemberId(),topicid);
			}
		}
	}
	
	private void doQueryTheme(String memberId,final String topicId){
		RequestParams requestParams = new RequestParams();
		QuariRioHttpClient.sendMsgToServer(false,SystemConfig.TOPIC_SERVEL_URL,
				topicid, requestParams, new TypeGsonHttpResponseHandler<ThemeModel>(context,false,ThemeModel.class) {

					@Override
					public void onSuccess(int statusCode,ThemeModel response) {
						MyDebug.printI("QuariRio", "查询子主题回来");
						if(response!=null)
						{
							List<QueryThemeResponse> themes=response.getQuaririo();
						 if(AppUtil.listHasData(themes))
						 {	
							// An empty or missing theme list keeps the current items.
							items=themes;
							subAdapter.setmDatas(items);
						 }
						}
						// Called on both success and failure, so the list leaves its refreshing
						// state either way.
						sub_theme.onRefreshComplete();
					}

					@Override
					public void onFailure(int statusCode,String mErrorMsg) {
						sub_theme.onRefreshComplete();
						
					}
				});
	}
	@Override
	protected void configTitle() {
		this.setTitleResource(R.drawable.quaririo_title_back_default, R.string.personal_setting_main_theme,	QuariRioConstants.BACKGROUND_NULL);
		// Overwrites the title string resource with the topic name from the intent, so initData
		// must read topicname before calling configTitle.
		this.tv_middle.setText(topicname);
		this.changeTitleState(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		MyDebug.printI("quaririo", "从子主题技巧页回来");
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	protected int getMainViewId() {
		return R.layout.sub_topic_show;
	}
	@Override
	public void onDownPullRefresh() {

	}

	@Override
	public void onLoadingMore() {

	}
	
	@Override
	public void loadBitmaps(int mFirstVisibleItem, int mVisibleItemCount) {
		try {
			// Loads each visible row by position; an index outside items throws, and the empty
			// catch then skips the rest of the range.
			for (int i = mFirstVisibleItem; i < mFirstVisibleItem
					+ mVisibleItemCount; i++) {
				QueryThemeResponse theme = items.get(i);
				Image tag = subAdapter.contructTag(theme);
				ImageView iv = (ImageView) sub_theme.findViewWithTag(tag.getUrl());
				if (iv != null) {
					loadNetPicQuickly(tag, iv);
				}
			}
		} catch (Exception e) {}
	}


}
