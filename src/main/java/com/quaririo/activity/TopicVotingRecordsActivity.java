/*
 * Lists a member's topic or vote posts, either created or joined, page by page from the chat
 * server, with pull-to-refresh and load-more. The "where" intent extra drives everything:
 * initParams picks the service path, the record type, the empty-page layout and whose member id to
 * query, and configTitle picks the title. mItems holds a blank virtual head item at index 0, so
 * real records start at index 1. Refresh clears the list, re-adds that head and reloads page 0,
 * while load-more appends the next page. Tapping a row opens the detail screen for a result, and a
 * matching result code triggers a full refresh.
 */
package com.quaririo.activity;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaririo.R;
import com.quaririo.adapter.TopicVotingRecordAdapter;
import com.quaririo.adapter.ViewHolder;
import com.quaririo.app.QuariRioApplication;
import com.quaririo.app.SystemConfig;
import com.quaririo.bean.Image;
import com.quaririo.bean.TopicVotingItem;
import com.quaririo.bean.TopicVotingRecordRequest;
import com.quaririo.bean.TopicVotingRecordsResponse;
import com.quaririo.constant.QuariRioConstants;
import com.quaririo.listener.OnRefreshListener;
import com.quaririo.ui.view.customview.QuariRioRefreshListView;
import com.quaririo.utils.AppUtil;
import com.quaririo.utils.MyDebug;
import com.quaririo.utils.ToastUtil;
import com.quaririo.utils.UserInfoHelper;
import com.quaririo.utils.http.QuariRioHttpClient;
import com.quaririo.utils.http.TypeGsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题投票记录相关查询界面
 */
public class TopicVotingRecordsActivity extends AbsBaseFragmentActivity implements
		OnRefreshListener  {
	/**
	 * Pull-to-refresh list; this activity is its refresh listener, so pull and load-more gestures
	 * arrive in onDownPullRefresh and onLoadingMore.
	 */
	private QuariRioRefreshListView records_list;
	/**
	 * Replaced on every refresh or load-more and used only to delay the reload by 300 ms.
	 */
	private Handler mHandler;
	/**
	 * Value of the "where" extra: pchat, jchat, pvote, jvote or their ta_ forms. Any other value
	 * leaves func, type and memberId unset and keeps the default title, so initData sends no
	 * query.
	 */
	private String fromWhere;
	/**
	 * Member whose records are queried: the signed-in user for the plain forms, the "ta_memberid"
	 * extra for the ta_ forms. When it is empty, initData skips the first query.
	 */
	private String memberId;
	/**
	 * TYPE_CHAT or TYPE_VOTE; sent with every request and used to set the "vote" flag when a row
	 * is opened.
	 */
	private String type;
	/**
	 * 记录lisview的数据
	 */
	private TopicVotingRecordAdapter<TopicVotingItem> adapter;
	/**
	 * 当前展示的页面
	 */
	private int pageId;
	/**
	 * 总共的页面
	 */
	private int pageTotal;
	/**
	 * 请求时需要使用的service
	 */
	private String func;
	/**
	 * 记录类型：投票
	 */
	private final String TYPE_VOTE ="2";
	/**
	 * 记录类型：话题
	 */
	private final String TYPE_CHAT ="1";
	
	/**
	 * item布局的id
	 */
	private int[] multiitemLayoutId=new int[2];
	/**
	 * listview存取的记录数据
	 */
	private List<TopicVotingItem> mItems = new ArrayList<TopicVotingItem>();	
	/**
	 * list条目的虚拟头
	 */
	private final int VIRTUAL_HEAD=1;
	/**
	 * 查询信息时，默认一页显示的条数
	 */
	private final String TOTALNUMS_PER_PAGE="10";

	@Override
	protected void initView() {
		bt_left = (Button) findViewById(R.id.bt_left);
		bt_right = (Button) findViewById(R.id.bt_right);
		tv_middle = (TextView) findViewById(R.id.tv_middle);
		records_list = (QuariRioRefreshListView) findViewById(R.id.records_list);
		records_list.setOnRefreshListener(this);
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
	}

	/**
	 * initParams runs before the adapter is built because the adapter takes multiitemLayoutId, and
	 * the query needs func, type and memberId.
	 */
	@Override
	protected void initData() {
		fromWhere = getIntent().getStringExtra("where");
		configTitle();
		initParams();
		adapter=new TopicVotingRecordAdapter<TopicVotingItem>(context, mItems, multiitemLayoutId) {
			
			@Override
			public void convert( boolean isScroll, ViewHolder helper,
					final TopicVotingItem item, int position) {
				// The head image is a square sized from the screen width, and its url also keys
				// this row's view tag.
				Image headImage=contructHeadTag(item);
				ImageView userView=helper.getView(R.id.iv_head);
				String userTag=headImage.getUrl();
				// The tag is the position followed by the url, the same key loadBitmaps rebuilds
				// to find this ImageView again; e.g. position 3 with url u gives the tag "3u".
				userView.setTag(position+userTag);
				helper.setLayoutParams(R.id.iv_head, headImage.getWidth(), headImage.getHeight());
				// While the list scrolls, the image is cleared instead of loaded; loadBitmaps
				// later fills visible rows by finding them through the tag.
				if (!isScroll) {
					//如果没有在滚动则异步加载
					loadNetPicQuickly(headImage,userView);
				}else {
					userView.setImageBitmap(null);
				}
				helper.setText(R.id.tv_title, item.getTitle());
				helper.setText(R.id.tv_create_time, item.getCreate_time());
				helper.getView(R.id.ll_main).setOnClickListener(new View.OnClickListener() {
					// Holds this row's item, so a click opens the record the row showed when it
					// was bound.
					private TopicVotingItem data;
					{
						data=item;
					}
					@Override
					public void onClick(View v) {
						String postId=data.getPost_id();
						String circleId=data.getCircle_id();
						Intent intent=new Intent(context, TopicOrVotingDetailActivity.class);
						intent.putExtra("postid", postId);
						intent.putExtra("circleid", circleId);
						// The detail screen gets vote=true only when this screen lists votes (type
						// "2").
						if (TYPE_VOTE.equals(type)) {
							intent.putExtra("vote", true);
						}else {
							intent.putExtra("vote", false);
						}
						((FragmentActivity)context).startActivityForResult(intent, QuariRioConstants.TOPIC_OR_VOTING_DETAIL_ACTIVITY_REQUEST_CODE);
					}
				});
			}
		};
		adapter.setFromWhere(fromWhere);
		records_list.setAdapter(adapter);
		// Index 0 of mItems is the blank virtual head; real records start at index 1.
		initVirtualHead();
		// 从哪来，由哪个人发起查询请求
		if (!TextUtils.isEmpty(memberId)) {
			// Pages are zero-based, as the load-more bound pageTotal-1 shows.
			doQueryRecords(0);
		}
	}

	/**
	 * Builds the head image spec for a row. The width is one eighth of the screen width,
	 * truncated, and the height equals it; e.g. a 720 px screen gives a 90 x 90 image whose url
	 * comes from contructImageUrl with those sizes.
	 */
	protected Image contructHeadTag(TopicVotingItem item) {
		String url = item.getPhoto();
		boolean isHead=true;
		int width = (int) (QuariRioApplication.SCREEN_WIDTH / 8.0);
		int height = width;
		String resultUrl = contructImageUrl(url, width, height);
		return new Image(isHead, resultUrl, width, height);
	}
	/**
	 * 初始化参数
	 */
	private void initParams() {
		// The plain and ta_ forms share services: p forms read created posts, j forms read joined
		// posts.
		if ("pchat".equals(fromWhere) || "pvote".equals(fromWhere)||"ta_pchat".equals(fromWhere)||"ta_pvote".equals(fromWhere)) {
			func="post/created";
		}else if("jchat".equals(fromWhere)||"jvote".equals(fromWhere)||"ta_jchat".equals(fromWhere)||"ta_jvote".equals(fromWhere)){
			func="post/joined";
		}
		// Chat forms set type "1" and pick the empty-page layout for the user's own records or for
		// another member's.
		if ("pchat".equals(fromWhere) || "jchat".equals(fromWhere)||"ta_pchat".equals(fromWhere)||"ta_jchat".equals(fromWhere)) {
			type=TYPE_CHAT;
			if ("pchat".equals(fromWhere)||"jchat".equals(fromWhere)) {
				multiitemLayoutId[0]=R.layout.publish_chat_empty_page;	
			}else {
				multiitemLayoutId[0]=R.layout.ta_publish_chat_empty_page;	
			}

		} else if ("pvote".equals(fromWhere) || "jvote".equals(fromWhere)||"ta_pvote".equals(fromWhere)||"ta_jvote".equals(fromWhere)) {
			type=TYPE_VOTE;
			if ("pvote".equals(fromWhere) || "jvote".equals(fromWhere)){
				multiitemLayoutId[0]=R.layout.publish_vote_empty_page;
			}else{
				multiitemLayoutId[0]=R.layout.ta_publish_vote_empty_page;
			}
		}
		// Slot 1 always holds the record row layout; slot 0 holds the empty-page layout chosen
		// above.
		multiitemLayoutId[1]=R.layout.item_topic_voting_content;
		// The own-record forms read the signed-in user. If no user info is stored, memberId stays
		// null and initData skips the first query.
		if ("pchat".equals(fromWhere)||"pvote".equals(fromWhere)
				||"jchat".equals(fromWhere)||"jvote".equals(fromWhere)) {
			userInfo=UserInfoHelper.getInstance().getUserInfo();
			if (userInfo!=null) {
				memberId=userInfo.getMemberId();
			}
		}else if ("ta_pchat".equals(fromWhere)||"ta_pvote".equals(fromWhere)
				||"ta_jchat".equals(fromWhere)||"ta_jvote".equals(fromWhere)) {
			memberId=getIntent().getStringExtra("ta_memberid");
		}

	}
	/**
	 * 请求查询话题投票列表中的记录信息
	 * @param index
	 */
	private void doQueryRecords(final int index) {
		// Builds one page request: the member, the type, the zero-based page index and a fixed
		// page size of 10. It is posted to the service chosen by initParams.
		TopicVotingRecordRequest tvRecordRequest=new TopicVotingRecordRequest();
		tvRecordRequest.setMemberId(memberId);
		tvRecordRequest.setType(type);
		tvRecordRequest.setCurPage(String.valueOf(index));
		tvRecordRequest.setPageSize(TOTALNUMS_PER_PAGE);
		QuariRioHttpClient.sendMsgToServer(false,
				SystemConfig.CHAT_SERVEL_URL, func, tvRecordRequest,
				new TypeGsonHttpResponseHandler<TopicVotingRecordsResponse>(context,
						false, TopicVotingRecordsResponse.class) {

					@Override
					public void onSuccess(int statusCode,
							TopicVotingRecordsResponse response) {
						if (response != null) {
							MyDebug.printD("quaririo",
									"话题投票相关记录查询回来了！！！");
							// Page state comes from the server reply, not from index, so load-more
							// continues from what the server reports. Both values must be decimal
							// strings for Integer.parseInt.
							pageId = Integer.parseInt(response.getPageId());
							pageTotal = Integer.parseInt(response.getPageTotal());
							List<TopicVotingItem> pageContent = response.getPageContent();
							// An empty page adds nothing, but it still updates the paging state
							// and the no-data flag.
							if (AppUtil.listHasData(pageContent)) {
								mItems.addAll(pageContent);
							}
							//因为有一个虚拟head，所以这里总数1，就是代表没有数据
							if (mItems.size() ==VIRTUAL_HEAD) {
								// Only the virtual head is left, so the adapter is flagged as
								// having no records.
								adapter.noData = true;
							}else {
								adapter.noData = false;
							}
							adapter.setmDatas(mItems);
						}
						// Ends the refresh or load-more spinner even when the response is null.
						records_list.onRefreshComplete();
					}

					@Override
					public void onFailure(int statusCode, String mErrorMsg) {
						// Rolls pageId back so the next load-more asks for the failed page again.
						// For example, when page 2 fails, pageId is reset to 1, and the next
						// load-more increments it back to 2. A failure on page 0 leaves pageId
						// unchanged.
						if (index > 0) {
							pageId = index - 1;
						}
						records_list.onRefreshComplete();
						ToastUtil.diaplayMesShort(context, mErrorMsg);
					}
				});
	}
	/**
	 * Adds a blank item at index 0 that stands for the list head. Each path that clears mItems
	 * calls this before querying.
	 */
	private void initVirtualHead(){
		TopicVotingItem virtualHead=new TopicVotingItem();
		mItems.add(virtualHead);
	}
	@Override
	protected void configTitle() {
		// Default title, kept when "where" matches none of the forms below.
		int txtResid=R.string.personal_title_default;
		if ("pchat".equals(fromWhere)) {
			txtResid=R.string.self_release_chat_txt;
		}else if("jchat".equals(fromWhere)){
			txtResid=R.string.self_join_chat_txt;
		}else if("jvote".equals(fromWhere)){
			txtResid=R.string.self_join_vote_txt;
		}else if("pvote".equals(fromWhere)){
			txtResid=R.string.self_release_vote_txt;
		}else if ("ta_pchat".equals(fromWhere)) {
			txtResid=R.string.ta_release_chat_txt;
		}else if("ta_jchat".equals(fromWhere)){
			txtResid=R.string.ta_join_chat_txt;
		}else if("ta_jvote".equals(fromWhere)){
			txtResid=R.string.ta_join_vote_txt;
		}else if("ta_pvote".equals(fromWhere)){
			txtResid=R.string.ta_release_vote_txt;
		}
		
		setTitleResource(R.drawable.quaririo_title_back_default, txtResid,
				QuariRioConstants.BACKGROUND_NULL);
		changeTitleState(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
	}

	@Override
	protected int getMainViewId() {
		return R.layout.topic_voting_records_activity;
	}
	@Override
	public void loadBitmaps(int mFirstVisibleItem,
			int mVisibleItemCount) {
		// Walks the visible positions. Position p maps to mItems.get(p), which matches the tags
		// that convert sets.
		for (int i= mFirstVisibleItem;i< mFirstVisibleItem+mVisibleItemCount;i++) {
			if (i==0) {//第一个tag不需要获取，因为虚拟头的tag获取不到
				continue;
			}
			try {
				//获取列表对应的第i个对象
				Image image=contructHeadTag(mItems.get(i));
				//获得这个对象中的图片控件
				ImageView ivPic = (ImageView) records_list.findViewWithTag(i
						+ image.getUrl());
				// A recycled view now carries another row's tag, so it is not found and is
				// skipped.
				if (ivPic!=null) {
					//加载网络图片
					loadNetPicQuickly(image, ivPic);
				}
				
			}catch (Exception e) {
				// Any failure, such as a position past the end of mItems, stops loading for the
				// rest of the visible range.
				return;
			}
		}
	}

	@Override
	public void onDownPullRefresh() {
		// After 300 ms, clears all records, restores the virtual head and reloads page 0.
		mHandler = new Handler();
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				mItems.clear();
				initVirtualHead();
				doQueryRecords(0);
			}
		}, 300L);

	}

	@Override
	public void onLoadingMore() {
		mHandler = new Handler();
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Loads the next page only while one remains. For example, with pageTotal 3,
				// pageId 0 loads page 1 and then page 2; at pageId 2 the list stops with a
				// no-more-data toast.
				if (pageId < pageTotal-1) {
					pageId++;
					doQueryRecords(pageId);// 进行分页查询对应pageId+1的数据集合
					return;
				} else {
					// 隐藏刷新
					records_list.onRefreshComplete();
					ToastUtil.diaplayMesShort(context, "没有更多数据");
				}
			}
		}, 300L);

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// This result code from the detail screen causes the whole list to be reloaded from page
		// 0.
		if (   requestCode==QuariRioConstants.TOPIC_OR_VOTING_DETAIL_ACTIVITY_REQUEST_CODE
			&& resultCode==QuariRioConstants.TOPIC_OR_VOTING_DETAIL_ACTIVITY_RESPONSE_CODE) {
			onDownPullRefresh();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
