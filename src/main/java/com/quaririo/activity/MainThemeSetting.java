/*
 * Lets the user pick interested topics from a two-column image list and saves the picks. initData
 * asks for the member's interested topics and stores each topicId in SPUtils as true. It then
 * loads the first-level topics, pairs them into rows in mItems and gives them to the adapter.
 * Tapping a topic flips its gray flag and stores it under the topic id, so SPUtils holds the
 * selection that doSave later collects and sends comma-joined. Pull-to-refresh clears that store
 * and repeats the query chain. The "where" extra decides whether back works, whether the left
 * button shows, and where to go after saving.
 */
package com.quaririo.activity;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaririo.R;
import com.quaririo.adapter.RealThemeAdapter;
import com.quaririo.adapter.ViewHolder;
import com.quaririo.app.SystemConfig;
import com.quaririo.bean.Image;
import com.quaririo.bean.InterestedThemeModel;
import com.quaririo.bean.InterestedTopic;
import com.quaririo.bean.MultiItemTypeBean;
import com.quaririo.bean.QueryThemeResponse;
import com.quaririo.bean.ThemeModel;
import com.quaririo.bean.TipsResponse;
import com.quaririo.bean.UserInfo;
import com.quaririo.constant.QuariRioConstants;
import com.quaririo.listener.OnRefreshListener;
import com.quaririo.ui.view.customview.QuariRioRefreshListView;
import com.quaririo.utils.AppUtil;
import com.quaririo.utils.MyDebug;
import com.quaririo.utils.SPUtils;
import com.quaririo.utils.ToastUtil;
import com.quaririo.utils.UserInfoHelper;
import com.quaririo.utils.http.QuariRioHttpClient;
import com.quaririo.utils.http.RequestParams;
import com.quaririo.utils.http.TypeGsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 主题设置
 *
 */
public class MainThemeSetting extends AbsBaseFragmentActivity implements OnRefreshListener{
	/**
	 * Read in initData. doSave and onDownPullRefresh dereference it without a null check.
	 */
	private UserInfo userInfo;
	private QuariRioRefreshListView main_theme;
	//数据源
	private List<MultiItemTypeBean> mItems = new ArrayList<>();
	/**
	 * Shares mItems as its data; setmDatas is called again after every rebuild.
	 */
	private RealThemeAdapter<MultiItemTypeBean> mainAdapter;
	//定义layout生成不同的布局样式
	private int [] multiitemLayoutId = { R.layout.item_main_theme_setting };//1表示第一种布局设置：一行两个，一行对应
	/**
	 * Holds the "where" extra; only "login" and "regist" change behaviour.
	 */
	private String fromWhere;
	
	@Override
	protected void initView() {
		bt_left = (Button) findViewById(R.id.bt_left);
		bt_right = (Button) findViewById(R.id.bt_right);
		tv_middle = (TextView) findViewById(R.id.tv_middle);
		
		main_theme = (QuariRioRefreshListView) findViewById(R.id.main_theme);
		//禁用上拉加载
		main_theme.setForbidPullUpLoad(true);
		//监听listview的滚动状态
		main_theme.setOnRefreshListener(this);
		
		// Each row holds one or two topics. With two, both inc1 and inc2 are bound; with one, inc2
		// is set INVISIBLE, which keeps the single topic in the left half.
		mainAdapter = new RealThemeAdapter<MultiItemTypeBean>(context, mItems, multiitemLayoutId) {

			/* listview不同状态，加载的图片
			 */
			@Override
			public void convert(boolean isScroll,ViewHolder helper,MultiItemTypeBean item, int position) {
				List<QueryThemeResponse> topic = item.getTopic();
				//一行是否有两个主题
				if(topic.size() == PER_LINE_TWO_TOPIC){
					hasTwoPic = true;
				}else{
					hasTwoPic = false;
				}
				
				if(topic != null){
					initTopic(isScroll, helper, position, topic, FIRST_TOPIC_INDEX);
					if(hasTwoPic){
						initTopic(isScroll, helper, position, topic, TWO_TOPIC_INDEX);
					}else{
						helper.getView(R.id.inc2).setVisibility(View.INVISIBLE);
					}
				}
			}
			//每一个子主题，都要绑定点击事件
			private void topicBindClickListener(final View inc,final int position,final int whatTopic){
				// position and whatTopic are copied when the listener is made. onClick reads
				// mDatas at click time, so it acts on the row currently stored at that index.
				inc.setOnClickListener(new View.OnClickListener() {
					
					int sourceIndex;
					int childIndex;
					View topicView;
					
					//实例初始化块，保存位置、子主题标识和视图
					{
						sourceIndex = position;
						childIndex = whatTopic;
						topicView = inc;
					}
					
					@Override
					public void onClick(View v) {
						ImageView iv = (ImageView) topicView.findViewById(R.id.image);
						MultiItemTypeBean item = mDatas.get(sourceIndex);
						QueryThemeResponse child = item.getTopic().get(childIndex);
						
						// The gray flag and the stored SPUtils value are the same boolean, so a
						// grayed topic is one that doSave will include.
						if(child.isGray()){
							//正常状态
							child.setGray(false);
						}else{
							//发灰
							child.setGray(true);
						}
						//缓存起来
						SPUtils.put(context, child.getTopicId(),child.isGray());
						//构造
						Image image = contructTag(false,child);
						// Rebuilds the Image so the reload uses the new gray flag.
						loadNetPicQuickly(image,iv);
					}
				});
			}
			
			private void initTopic(boolean isScroll,ViewHolder helper,int position,List<QueryThemeResponse> topic,int whatTopic){
				View inc;
				if(whatTopic == FIRST_TOPIC_INDEX){
					inc = helper.getView(R.id.inc1);
				}else{
					inc = helper.getView(R.id.inc2);
				}
				// Made visible again because a recycled row may have had inc2 hidden.
				inc.setVisibility(View.VISIBLE);
				ImageView iv = (ImageView) inc.findViewById(R.id.image);
				//获取背景图
				QueryThemeResponse item = topic.get(whatTopic);
				//每个topic绑定不同的点击事件:位置和当前子主题的标识
				topicBindClickListener(inc, position, whatTopic);
				
				Image image = contructTag(false,item);
				ViewGroup.LayoutParams params = iv.getLayoutParams();
				//压缩的宽高
				params.width = image.getWidth();
				params.height = image.getHeight();
				//设置
				iv.setLayoutParams(params);
				
				//防止重用
				iv.setTag(image.getUrl());
				// Clears the old bitmap so a recycled view does not briefly show the previous
				// topic.
				iv.setImageBitmap(null);
				//加载网络图片,不是在滑动的时候，加载图片
				if(!isScroll){
					// During a scroll no image is loaded here; loadBitmaps later fills the visible
					// rows by looking views up through the url tag.
					loadNetPicQuickly(image,iv);
				}
			}
		};
		
		main_theme.setAdapter(mainAdapter);
	}
	
	/**
	 * 初始化一个Image
	 */
	protected Image contructTag(boolean isHead, QueryThemeResponse item) {
		// For a head image the url stays null; otherwise the thumbnail url is rebuilt as a width x
		// width square.
		String resultUrl = null;
		int width = mainAdapter.getImageWidth(isHead);
		if (!isHead) {
			//返回缩略图
			String url = item.getThumbnail();
			//返回url
			resultUrl = contructImageUrl(url, width, width);
		}
		Image image = new Image(isHead, resultUrl, width, width);
		//设置是否发灰
		image.setGray(item.isGray());
		return image;
	}
	
	
	@Override
	protected void onClickEvent(View v) {
		switch(v.getId()){
		case R.id.bt_left:
			onBackPressed();
			break;
		case R.id.bt_right:
			//这里在修改感兴趣主题中。
			doSave();
			break;
		}
	}
	
	/**
	 * 遍历mItems，然后拿出topicId，拼接保存起来。
	 */
	private void doSave(){
		//topicIds的形式为  "111,222,333,"用逗号分割。最后删除最后一个逗号
		String topicIds = "";
		// Example: if topics 111 and 333 are stored as true, topicIds becomes "111,333," and the
		// function path becomes memid + "/interested/111,333".
		String memid = userInfo.getMemberId();
		for(int i=0;i<mItems.size();i++){
			MultiItemTypeBean logoAndTopic = mItems.get(i);
			List<QueryThemeResponse> perLine = logoAndTopic.getTopic();
			for(int j=0;j<perLine.size();j++){
				QueryThemeResponse realTopic = perLine.get(j);
				// Topics never stored default to false and are left out.
				boolean value = (Boolean) SPUtils.get(context, realTopic.getTopicId(), false);
				if(value){
					//说明这个主题是当前用户的
					topicIds += realTopic.getTopicId()+",";
				}
			}
		}
		MyDebug.printD("quaririo", "topicIds-->> "+topicIds);
		//修改保存到后台，再回来。
		if(TextUtils.isEmpty(topicIds)){
			// With nothing selected, a toast is shown and no request is sent.
			ToastUtil.diaplayMesShort(context, "\u8bf7\u9009\u62e9\u60a8\u611f\u5174\u8da3\u7684\u4e3b\u9898");
		}else{//不空的情况
			//去除掉最后一个逗号
			String func = memid + "/interested/"+topicIds.substring(0, topicIds.length()-1);
			
			RequestParams requestParams = new RequestParams();
			QuariRioHttpClient.sendMsgToServer(true, SystemConfig.TOPIC_SERVEL_URL, func, requestParams, new TypeGsonHttpResponseHandler<TipsResponse>(context, false, TipsResponse.class) {
				@Override
				public void onSuccess(int statusCode, TipsResponse response) {
					ToastUtil.diaplayMesLong(MainThemeSetting.this.context, "\u8bbe\u7f6e\u4e3b\u9898\u6210\u529f");
					//通知打标签界面刷新
					setResult(QuariRioConstants.MAIN_THEME_SETTING_ACTIVITY_RESPONSE_CODE);
					if("login".equals(fromWhere) || "regist".equals(fromWhere)){
						//注册登录跳转
						goToNextActivity(MainTabActivity.class,QuariRioConstants.MAINTAB_ACTIVITY_REQUEST_CODE);
						if("regist".equals(fromWhere)){
							//注册而来的，需要多传一个返回信息
							finishActivityNow(QuariRioConstants.MAIN_THEME_SETTING_ACTIVITY_RESPONSE_CODE);
						}
					}
					finish();
				}
				
				@Override
				public void onFailure(int statusCode, String mErrorMsg) {
					//返回失败信息
					ToastUtil.diaplayMesLong(MainThemeSetting.this.context, "\u8bbe\u7f6e\u4e3b\u9898\u5931\u8d25");
				}
			});
		}
	}
	
	
	@Override
	protected void setOnClickListener() {
		bt_left.setOnClickListener(this);
		bt_right.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// Read before configTitle, which hides the left button for "login".
		fromWhere = getIntent().getStringExtra("where");
		//在这里取，而不是在init中取。
		userInfo = UserInfoHelper.getInstance().getUserInfo();
		//配置标题
		configTitle();
		
		// Without a user or member id, no query is made and the list stays empty.
		if(userInfo != null){
			if(!TextUtils.isEmpty(userInfo.getMemberId())){
				doQueryInterestedTheme(userInfo.getMemberId());
			}
		}
	}
	
	/**
	 * 根据用户id，去查询该用户曾经感兴趣的主题
	 */
	private void doQueryInterestedTheme(String memberId){
		RequestParams requestParams = new RequestParams();
		// doQueryTheme is reached only from this success path, so a failure ends the refresh with
		// a toast and loads no topics.
		QuariRioHttpClient.sendMsgToServer(false, SystemConfig.TOPIC_SERVEL_URL, "interested/"+memberId, requestParams, new TypeGsonHttpResponseHandler<InterestedThemeModel>(context, false, InterestedThemeModel.class) {
			@Override
			public void onSuccess(int statusCode, InterestedThemeModel response) {
				MyDebug.printI("QuariRio","\u67e5\u8be2\u611f\u5174\u8da3\u4e3b\u9898\u56de\u6765");
				List<InterestedTopic> quaririo = response.getQuaririo();
				// The flags are stored before the topic list loads, so initImageGray in
				// contructDataSet already sees them.
				if(AppUtil.listHasData(quaririo)){
					for(int i=0;i<quaririo.size();i++){
						//标记为感兴趣
						SPUtils.put(MainThemeSetting.this.context, quaririo.get(i).getTopicId(),true);
					}
				}
				//再去首页拿一级标签。
				doQueryTheme(userInfo.getMemberId());
			}
			
			@Override
			public void onFailure(int statusCode, String mErrorMsg) {
				main_theme.onRefreshComplete();
				ToastUtil.diaplayMesShort(context, mErrorMsg);
			}
		});
	}
	
	
	/**
	 * 从首页，拿下来一级标签。
	 */
	private void doQueryTheme(String memberId){
		RequestParams requestParams = new RequestParams();
		// Loads the first-level topics under the fixed function "0".
		QuariRioHttpClient.sendMsgToServer(false, SystemConfig.TOPIC_SERVEL_URL, "0", requestParams, new TypeGsonHttpResponseHandler<ThemeModel>(context, false, ThemeModel.class) {
			@Override
			public void onSuccess(int statusCode, ThemeModel response) {
				MyDebug.printI("QuariRio","\u67e5\u8be2\u4e00\u7ea7\u4e3b\u9898\u56de\u6765");
				if(response != null){
					List<QueryThemeResponse> themes = response.getQuaririo();
					// mItems is only rebuilt when the list has data; otherwise the adapter keeps
					// its current rows.
					if(AppUtil.listHasData(themes)){
						//首页部分数据
						contructDataSet(themes);
						//设置适配
						mainAdapter.setmDatas(mItems);
					}
				}
				//结束下拉
				main_theme.onRefreshComplete();
			}
			
			@Override
			public void onFailure(int statusCode, String mErrorMsg) {
				//结束下拉
				main_theme.onRefreshComplete();
			}
		});
	}
	
	
	//初始化数据源
	protected void contructDataSet(List<QueryThemeResponse> themes) {
		//设置标识位
		initImageGray(themes);
			
		//不为空的情况下，组装起来。
		int size = themes.size();
		// count is the row count, size/2 rounded up. Example: size 5 gives count 3 with isJiShu
		// true, and rows take [0,2), [2,4) and [4,5). size 4 gives two full rows. New rows are
		// appended to mItems, which the refresh path clears first.
		int count = 0;
		boolean isJiShu = false;
		if(size % 2 == 0){
			//说明是偶数
			count = size/2;
		}else{
			//说明是奇数
			count += size/2+1;
			isJiShu = true;
		}
		
		for(int i=0;i<count;i++){
			MultiItemTypeBean topicTmp = new MultiItemTypeBean();
			//设置标志位
			topicTmp.setHotChat(null);
			List<QueryThemeResponse> sub;
			// Only the last row of an odd list holds a single topic, so its list is sized 1.
			if(isJiShu && i == count-1){
				sub = new ArrayList<QueryThemeResponse>(1);
			}else{
				sub = new ArrayList<QueryThemeResponse>(2);
			}
			
			// The last row takes whatever remains, so its end index is size, not i*2+2.
			if(i == count-1){
				sub.addAll(themes.subList(i*2, size));
				topicTmp.setTopic(sub);
			}else {//不是最后一组的
				sub.addAll(themes.subList(i*2	 , i*2+2));
				topicTmp.setTopic(sub);
			}
			mItems.add(topicTmp);
		}
	}
	
	
	/**
	 * Only sets gray to true, so a topic already gray stays gray here.
	 */
	private void initImageGray(List<QueryThemeResponse> themes){
		//如果曾经缓存过，将发灰
		int size = themes.size();
		for(int i=0;i<size;i++){
			boolean value = (Boolean) SPUtils.get(context, themes.get(i).getTopicId(), false);
			if(value){
				themes.get(i).setGray(true);
			}
		}
	}
	
	
	@Override
	protected void configTitle() {
		setTitleResource(R.drawable.quaririo_title_back_default, R.string.personal_setting_main_theme, QuariRioConstants.BACKGROUND_NULL);
		int left_state = View.VISIBLE;
		// Coming from login, the left button is hidden; onBackPressed also ignores back in that
		// case.
		if("login".equals(fromWhere)){
			left_state = View.INVISIBLE;
		}
		changeTitleState(left_state,View.VISIBLE,View.VISIBLE);
		
		//右边的text内容
		String rText = getResString(R.string.personal_setting_save);
		//右边的text颜色
		int rTxtColor = getResColor(R.color.quaririo_jifen_goods);
		int size = getResSize(R.dimen.text_size_seventeen);
		//设置text的样式
		setTextStyle(bt_right, rText, "    ", size, rTxtColor, rTxtColor);
	}
	
	@Override
	protected int getMainViewId() {
		return R.layout.main_theme_setting;
	}
	

	/**
	 * Created anew on every pull and used only to delay the refresh.
	 */
	private Handler mHandler;
	/**
	 * 下拉刷新
	 */
	@Override
	public void onDownPullRefresh() {
		mHandler = new Handler();
		// After 300 ms the SPUtils store and the list are cleared, so the selection is rebuilt
		// only from the server's interested topics.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				//先清空内容
				SPUtils.clear(context);
				mItems.clear();
				mainAdapter.setmDatas(mItems);
				//查出
				doQueryInterestedTheme(userInfo.getMemberId());
			}
		}, 300);
	}

	@Override
	public void onLoadingMore() {
		
	}

	@Override
	public void loadBitmaps(int mFirstVisibleItem, int mVisibleItemCount) {
		
		try {
			// If i runs past the end of mItems, the IndexOutOfBoundsException is caught below and
			// the remaining rows are skipped.
			for(int i=mFirstVisibleItem;i<mFirstVisibleItem+mVisibleItemCount;i++){
				//每个条目
				List<QueryThemeResponse> topics = mItems.get(i).getTopic();
				
				for(int j=0;j<topics.size();j++){
					Image image = contructTag(false, topics.get(j));
					// Finds the ImageView by the url tag set in initTopic. A null result means
					// that row is no longer on screen, so it is skipped.
					ImageView iv = (ImageView) main_theme.findViewWithTag(image.getUrl());
					if(iv != null){
						loadNetPicQuickly(image, iv);
					}
				}
			}
		} catch (Exception e) {
			//不做处理
		}
	}

	@Override
	public void onBackPressed() {
		
		// From login or regist, back does nothing, so the user leaves only by saving.
		if("login".equals(fromWhere) || "regist".equals(fromWhere)){
		}else{
			super.onBackPressed();
		}
	}
	
}
