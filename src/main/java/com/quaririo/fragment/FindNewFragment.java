/*
 * Shows a scrolling list whose first row is a strip of hot chat images and whose later rows each
 * hold one or two topic thumbnails. initData builds an anonymous adapter, attaches it, and sends
 * one request when the user has a member id. onSuccess parses topics and hot chats,
 * contructDataSet turns them into rows in mItems, and the adapter is handed that list. Image sizes
 * come from getImageWidth, which reads the shared field currentImageType, so each caller sets that
 * field before calling contructTag or contructHotTag. loadBitmaps later finds ImageViews by the
 * URL tags set while binding and loads their pictures.
 */
package com.quaririo.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quaririo.R;
import com.quaririo.adapter.FindNewAdapter;
import com.quaririo.adapter.MultiItemTypeAdapter;
import com.quaririo.adapter.ViewHolder;
import com.quaririo.app.QuariRioApplication;
import com.quaririo.app.SystemConfig;
import com.quaririo.bean.Chat;
import com.quaririo.bean.FindNewResponse;
import com.quaririo.bean.Image;
import com.quaririo.bean.MultiItemTypeBean;
import com.quaririo.bean.QueryThemeResponse;
import com.quaririo.bean.QueryThemeResponseModel;
import com.quaririo.listener.OnRefreshListener;
import com.quaririo.ui.view.customview.QuariRioRefreshListView;
import com.quaririo.utils.AppUtil;
import com.quaririo.utils.DisplayUtil;
import com.quaririo.utils.JsonUtils;
import com.quaririo.utils.MyDebug;
import com.quaririo.utils.UserInfoHelper;
import com.quaririo.utils.http.QuariRioHttpClient;
import com.quaririo.utils.http.RequestParams;
import com.quaririo.utils.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @描述： 主页
 */
@SuppressLint("InflateParams")
public class FindNewFragment extends SimpleBaseFragment implements
		OnRefreshListener {

	private QuariRioRefreshListView main_theme;// 主页主题列表

	private MultiItemTypeAdapter<MultiItemTypeBean> mainAdapter;// 多类型列表的通用adapter

	private List<MultiItemTypeBean> mItems = new ArrayList<MultiItemTypeBean>();

	/**
	 * Row layouts handed to FindNewAdapter; the adapter decides which row uses which layout.
	 */
	private int[] multiitemLayoutId = {R.layout.item_hot_topic,
			R.layout.item_main_theme_setting };
	/**
	 * Image size kinds read by getImageWidth; HOT_CHAT_PART is separate and is the row index of
	 * the hot chat row.
	 */
	private final int HOT_CHAT_MAIN_IMAGE = 0;
	private final int HOT_CHAT_SUB_IMAGE = 1;
	
	private final int TOPIC_IMAGE = 3 ;
	private final int HOT_CHAT_PART = 0 ;
	
	/**
	 * Mutable selector shared by the adapter callbacks and loadBitmaps; it must be set right
	 * before building an Image, or the width, and so the URL, comes out for the wrong kind.
	 */
	private int currentImageType ;

	@Override
	protected int getImageWidth(boolean isHead) {
		// Stays 0 for head images and for unknown types. Example with SCREEN_WIDTH 1080 and dip2px
		// giving 9 for 3dp: main = (1080-9)/3*2+9 = 357*2+9 = 723, sub = 357, so the main image
		// spans two sub columns plus one gap. Integer division truncates each step.
		int width = 0 ;
		if(!isHead){
			switch (currentImageType) {
			case HOT_CHAT_MAIN_IMAGE:
				width = (QuariRioApplication.SCREEN_WIDTH-DisplayUtil.dip2px(3, context.getResources().getDisplayMetrics().density))/3*2 + DisplayUtil.dip2px(3,context.getResources().getDisplayMetrics().density);
				break;
			case HOT_CHAT_SUB_IMAGE:
				width = (QuariRioApplication.SCREEN_WIDTH-DisplayUtil.dip2px(3, context.getResources().getDisplayMetrics().density))/3 ;
				break;
			case TOPIC_IMAGE:
				width = (QuariRioApplication.SCREEN_WIDTH-DisplayUtil.dip2px(9, context.getResources().getDisplayMetrics().density))/2 ;
				break;
			default:
				break;
			}
		}
		
		return width;

	}

	@Override
	protected void initView(LayoutInflater inflater) {
		// From KITKAT on, the v19 layout variant is inflated.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			currentView = inflater.inflate(R.layout.find_new_fragment_v19, null);
		} else {
			currentView = inflater.inflate(R.layout.find_new_fragment, null);
		}
		
		bt_left = (Button) findViewById(R.id.bt_left);
		bt_right = (Button) findViewById(R.id.bt_right);
		tv_middle = (TextView) findViewById(R.id.tv_middle);
		
		main_theme = (QuariRioRefreshListView) findViewById(R.id.main_theme);
		main_theme.setForbidRefreshAll(true);// 禁止自动刷新列表
		// Refresh callbacks come back here, but onDownPullRefresh and onLoadingMore do nothing.
		main_theme.setOnRefreshListener(this);

	}

	@Override
	protected void setOnListener() {

	}

	@Override
	protected void initData() {
		// The request below is sent only when this user info has a non-empty member id; otherwise
		// the list stays empty.
		userInfo = UserInfoHelper.getInstance().getUserInfo();
		setTitleResource(R.drawable.quaririo_title_back_default, R.string.find_title_text, R.drawable.quaririo_title_back_default);
		changeTitleState(View.INVISIBLE, View.VISIBLE, View.INVISIBLE);
		mainAdapter = new FindNewAdapter<MultiItemTypeBean>(context, mItems,
				multiitemLayoutId) {

			// A row with one topic hides the second slot with INVISIBLE, which keeps its space so
			// the single image stays at half width.
			public void loadTopicImage(boolean isScroll, int position,
					ViewHolder helper, MultiItemTypeBean item) {
				List<QueryThemeResponse> topic = item.getTopic() ;
				if(topic.size() == PER_LINE_TWO_TOPIC){
					hasTwoPic = true ;
				}else{
					hasTwoPic = false ;
				}
				if(topic != null){
					initTopic(isScroll, helper, topic, FIRST_TOPIC_INDEX) ;
					if(hasTwoPic){
						initTopic(isScroll, helper, topic, TWO_TOPIC_INDEX) ;
					}else{
						helper.getView(R.id.inc2).setVisibility(View.INVISIBLE) ;
					}
				}
			}
			
			// Fills one topic slot: inc1 for the first index, inc2 otherwise. The URL is stored as
			// the view tag so loadBitmaps can find this view, and the bitmap is cleared so a
			// recycled view shows no old picture. Loading is skipped while the list scrolls.
			private void initTopic(boolean isScroll, ViewHolder helper, List<QueryThemeResponse> topic, int whatTopic) {
				View inc = helper.getView(whatTopic == FIRST_TOPIC_INDEX ? R.id.inc1 : R.id.inc2) ;
				inc.setVisibility(View.VISIBLE) ;
				ImageView iv = (ImageView) inc.findViewById(R.id.image) ;
				QueryThemeResponse item = topic.get(whatTopic);
				topicBindClickListener(inc, item) ;
				Image image = FindNewFragment.this.contructTag(false, item) ;
				ViewGroup.LayoutParams params = iv.getLayoutParams();
				params.width = image.getWidth();
				params.height = image.getHeight();
				iv.setLayoutParams(params);
				iv.setTag(image.getUrl()) ;
				iv.setImageBitmap(null);
				if (!isScroll) {
					loadNetPicQuickly(image, iv);
				}
			}

			@Override
			public void convert(boolean isScroll, ViewHolder helper,MultiItemTypeBean item,  int position) {
				// Only position 0 is the hot chat row; every other position is a topic row.
				if (position == HOT_CHAT_PART) {
					List<Chat> hotChat = item.getHotChat();
					if (hotChat != null) {
						loadHotChat(isScroll, helper, hotChat);
					}
				} else {
					FindNewFragment.this.currentImageType = TOPIC_IMAGE;
					loadTopicImage(isScroll, position, helper, item);
				}
				
			}

			// The first chat gets the large main size and the rest the sub size. The ImageView for
			// slot i comes from the adapter's getImageView.
			private void loadHotChat(boolean isScroll, ViewHolder helper, List<Chat> hotChat) {
				for (int i = 0; i < hotChat.size(); i++) {
					if(i != 0){
						FindNewFragment.this.currentImageType = HOT_CHAT_SUB_IMAGE;
					}else{
						FindNewFragment.this.currentImageType = HOT_CHAT_MAIN_IMAGE;
					}
					ImageView iv = getImageView(helper, i, hotChat.get(i));
					ViewGroup.LayoutParams params = iv.getLayoutParams();
					Image image = FindNewFragment.this.contructHotTag(false, hotChat.get(i));
					params.width = image.getWidth();
					params.height = image.getHeight();
					iv.setLayoutParams(params);
					iv.setTag(image.getUrl());
					iv.setImageBitmap(null);
					if (!isScroll) {
						loadNetPicQuickly(image, iv);
					}
			
				}
			}
		};
		
		// Passes the list view's static scroll flag to the adapter.
		mainAdapter.setScroll(QuariRioRefreshListView.isScroll);
		main_theme.setAdapter(mainAdapter);
		if (userInfo != null && !TextUtils.isEmpty(userInfo.getMemberId())) {
			doQueryTheme(userInfo.getMemberId());
		}
	}

	/**
	 * Builds a square Image (width by width). For a head image the URL stays null and
	 * getImageWidth returns 0.
	 */
	protected Image contructTag(boolean isHead, QueryThemeResponse item) {
		String resultUrl = null ;
		int width = getImageWidth(isHead) ;
		if(!isHead){
			String url = item.getThumbnail() ;
			resultUrl = contructImageUrl(url, width, width) ;
		}
		return new Image(isHead, resultUrl, width, width) ;
	}

	/**
	 * The width always uses getImageWidth(false), whatever isHead is; only the URL depends on
	 * isHead.
	 */
	protected Image contructHotTag(boolean isHead, Chat item) {
		String resultUrl = null;
		int width = getImageWidth(false);
		if (!isHead) {
			String url = item.getMainImg() ;
			resultUrl = contructImageUrl(url, width, width) ;
		}
		return new Image(isHead, resultUrl, width, width);
	}


	/**
	 * @描述：查询主题列表
	 */
	private void doQueryTheme(String memberId) {
		// The request carries empty params, and failures are ignored, so a failed load leaves the
		// list unchanged.
		RequestParams requestParams = new RequestParams();
		QuariRioHttpClient.sendMsgToServer(false, SystemConfig.FIND_NEW_TOPIC,
				"", requestParams, new TextHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						JSONObject json_old;
						try {
							json_old = new JSONObject(responseString);
							String rntCode = json_old.optString("rntCode");
							// Only rntCode "OK" goes on. responseParams is itself a JSON string
							// and is parsed a second time.
							if ("OK".equals(rntCode)) {
								JSONObject json = new JSONObject(json_old
										.optString("responseParams"));
								String jsonTopic = json.optString("topic");
								QueryThemeResponseModel topics = (QueryThemeResponseModel) JsonUtils
										.jsonStrToObject(jsonTopic,
												QueryThemeResponseModel.class);
								List<Chat> hotChat = new ArrayList<Chat>();
								String jsonHotChats = json
										.optString("hotChat");
								// Any exception while reading hot chats ends the loop but keeps
								// the chats already added. For example, if circle_admin yields a
								// null map, the nickName lookup throws and later chats are
								// dropped.
								try {
									JSONArray hotChatsJsonArray = new JSONArray(
											jsonHotChats);
									for (int i = 0; i < hotChatsJsonArray
											.length(); i++) {
										JSONObject chatObject = hotChatsJsonArray
												.getJSONObject(i);
										Chat chat = new Chat();
										chat.setArticleNum(chatObject
												.optString("articleNum"));
										chat.setBgImage(chatObject
												.optString("bgImage"));
										chat.setCreateTime(chatObject
												.optString("createTime"));
										chat.setHotFlag(chatObject
												.optString("hotFlag"));
										chat.setId(chatObject.optString("id"));
										chat.setJoinNum(chatObject
												.optString("joinNum"));
										chat.setMainImg(chatObject
												.optString("mainImg"));
										chat.setPraiseNun(chatObject
												.optString("praiseNun"));
										chat.setSummary(chatObject
												.optString("summary"));
										chat.setTitle(chatObject
												.optString("title"));
										// 获取圈子管理员
										Gson gson = new Gson();
										Map infoMap = gson
												.fromJson(
														chatObject
																.optString("circle_admin"),
														new TypeToken<Map<String, String>>() {
														}.getType());
										chat.setAdminName((String) infoMap
												.get("nickName"));
										chat.setAdminPhoto((String) infoMap
												.get("headPhoto"));
										hotChat.add(chat);
									}
								} catch (Exception e) {
								}

								// Rows are built only when the topic list has data; hot chats
								// alone produce no rows.
								if (AppUtil.listHasData(topics.getQuaririo())) {
									FindNewResponse response = new FindNewResponse();
									response.setTopic(topics.getQuaririo());
									response.setHotChat(hotChat);
									contructDataSet(response);
									mainAdapter.setmDatas(mItems);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

	}

	/**
	 * 首项为热门圈子，其后每项最多两个主题
	 */
	protected void contructDataSet(FindNewResponse response) {
		// Appends to mItems without clearing it. Example: 5 topics gives count 3 and isJiShu true,
		// so the rows get topics [0,2), [2,4) and [4,5). 4 topics gives two full rows. 0 topics
		// leaves only the hot chat row.
		MultiItemTypeBean hotChatRow = new MultiItemTypeBean();
		List<QueryThemeResponse> themes = response.getTopic();
		int size = themes.size();
		boolean isJiShu = false;
		int count = 0;
		hotChatRow.setHotChat(response.getHotChat());
		hotChatRow.setTopic(null);
		mItems.add(hotChatRow);
		if (size % 2 == 0) {
			count = size / 2;
		} else {
			// count is still 0 here, so += acts as plain assignment: size/2 rounded up.
			count += size / 2 + 1;
			isJiShu = true;
		}
		for (int i = 0; i < count; i++) {
			MultiItemTypeBean topicRow = new MultiItemTypeBean();
			topicRow.setHotChat(null);
			List<QueryThemeResponse> sub ;
			// Only the last row of an odd total holds a single topic.
			if (isJiShu && i == count - 1) {
				sub = new ArrayList<QueryThemeResponse>(1) ;
			} else {
				sub = new ArrayList<QueryThemeResponse>(2) ;
			}
			// The last row takes everything from i*2 to the end, which is one or two topics
			// depending on parity.
			if (i == count - 1) {
				sub.addAll(themes.subList(i * 2, size));
				topicRow.setTopic(sub);
			} else {
				sub.addAll(themes.subList(i * 2, i * 2 + 2));
				topicRow.setTopic(sub);
			}
			mItems.add(topicRow);
		}
	}

	/**
	 * 作用:按钮点击事件
	 */
	@Override
	protected void onClickEvent(View v) {
	}

	/**
	 * 作用:刷新Fragment
	 */
	@Override
	protected void refreshFragment() {
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Logs the return, then lets the base class handle the result.
		MyDebug.printI("quaririo", "从子标题返回");
		super.onActivityResult(requestCode, resultCode, data);
	}


	@Override
	public void onDownPullRefresh() {

	}

	@Override
	public void onLoadingMore() {

	}

	@Override
	public void loadBitmaps(int mFirstVisibleItem,int mVisibleItemCount) {
		try {
			// Visible positions are inclusive, first through first+count-1, and index 0 is the hot
			// chat row.
			int ending = mFirstVisibleItem + mVisibleItemCount - 1 ;
			for(int i = mFirstVisibleItem; i <= ending; i ++){
				if(i != 0){
					// The same image kind as during binding gives the same width and URL, so
					// findViewWithTag matches the tag set in convert.
					currentImageType = TOPIC_IMAGE ;
					List<QueryThemeResponse> topics = mItems.get(i).getTopic() ;
					for(int j = 0; j < topics.size(); j ++){
						Image image = contructTag(false, topics.get(j)) ;
						ImageView iv = (ImageView) main_theme.findViewWithTag(image.getUrl()) ;
						if(iv != null){
							loadNetPicQuickly(image, iv);
						}
					}
				} else {
					List<Chat> hotChat = mItems.get(i).getHotChat() ;
					// Reapplies the main/sub size split from loadHotChat so each rebuilt URL
					// matches its view's tag.
					for(int k = 0; k < hotChat.size(); k ++){
						if(k != 0){
							currentImageType = HOT_CHAT_SUB_IMAGE;
						}else{
							currentImageType = HOT_CHAT_MAIN_IMAGE;
						}
						Image hotImage = contructHotTag(false, hotChat.get(k)) ;
						ImageView iv = (ImageView) main_theme.findViewWithTag(hotImage.getUrl()) ;
						if(iv != null){
							loadNetPicQuickly(hotImage, iv);
						}
					}
				}
			}
		}catch (Exception e) {
			
		}
	}

}
