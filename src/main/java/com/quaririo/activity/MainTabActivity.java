/*
 * Runs the app's main four-tab screen. It builds the tab bar from main_tabs, shows the "hot"
 * fragment first, and routes clicks to fragment switches, the create screen or the guide overlay.
 * handleBtnState pairs btns[i] and tvs[i] with the drawable arrays by index, and remembers the
 * clicked view in curView so the highlight can be reapplied after another activity returns. Each
 * guide image shows while its SharePreferUtil key still holds FIRST_COME and is dismissed by
 * storing FIRST_COME+1. Push registration starts in initView, and once the push service reports an
 * id, the device token is reported for the logged-in member.
 */
package com.quaririo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.quaririo.R;
import com.quaririo.app.QuariRioApplication;
import com.quaririo.app.SystemConfig;
import com.quaririo.bean.ReportTokenRequest;
import com.quaririo.bean.TipsResponse;
import com.quaririo.bean.UserInfo;
import com.quaririo.constant.QuariRioConstants;
import com.quaririo.fragment.FindNewFragment;
import com.quaririo.fragment.HotFragment;
import com.quaririo.fragment.PersonalNewFragment;
import com.quaririo.fragment.TipsFragment;
import com.quaririo.openimui.utils.OpenIMLoginHelper;
import com.quaririo.utils.AccessTokenKeeper;
import com.quaririo.utils.MyDebug;
import com.quaririo.utils.SharePreferUtil;
import com.quaririo.utils.UserInfoHelper;
import com.quaririo.utils.http.QuariRioHttpClient;
import com.quaririo.utils.http.TypeGsonHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.IUmengUnregisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

public class MainTabActivity extends AbsTabActivity{
	
	/**首次启动时引导标志的值，引导未关闭过时为0。*/
	public static final int FIRST_COME = 0;

	/**
	 * Last view passed to handleBtnState. The default branch of onActivityResult replays it, so it
	 * must be set by initView before any result arrives.
	 */
	private View curView;
	private SharePreferUtil spUtil;
	
	/**
	 * Sent as the deviceType of every token report.
	 */
	private final String DEVICE_TYPE = "2";
	/**
	 * 推送组件
	 */
	private PushAgent mPushAgent;
	/**
	 * handler
	 */
	private Handler handler = new Handler();
	
	/**
	 * Indexed in step with btns and tvs: entry i is the background of tvs[i] when btns[i] is
	 * selected, so the order must match the btns assignments in initView.
	 */
	private int[] btnPressResources = {R.drawable.hot_page_press,R.drawable.find_page_press,
			R.drawable.circle_page_press,R.drawable.me_page_press};
	private int[] btnDefaultResources = {R.drawable.hot_page_default,R.drawable.find_page_default,
			R.drawable.circle_page_default,R.drawable.me_page_default};
	
	
	@Override
	protected void initView(Context context) {
		// Inflated into the superclass's tabs container, and all tab views below are looked up
		// inside it.
		mView = LayoutInflater.from(context).inflate(R.layout.main_tabs, tabs);
		
		btns[0] = mView.findViewById(R.id.ctv_leftone);
		btns[1] = mView.findViewById(R.id.ctv_lefttwo);
		
		// The middle tab is kept out of btns, so handleBtnState never gives it a pressed
		// background.
		ctv_middleTab = mView.findViewById(R.id.ctv_middletab);
		
		btns[2] = mView.findViewById(R.id.ctv_rightone);
		btns[3] = mView.findViewById(R.id.ctv_righttwo);
		
		tvs[0] = mView.findViewById(R.id.tv_leftone);
		tvs[1] = mView.findViewById(R.id.tv_lefttwo);
		tvs[2] = mView.findViewById(R.id.tv_rightone);
		tvs[3] = mView.findViewById(R.id.tv_righttwo);
		
		//默认第一个
		curFragmentTag = "hot";
		
		// This store holds the three guide flags guide_add_tips, guide_find_chat and
		// guide_jifen_mall; 0 means the guide was never dismissed.
		spUtil = SharePreferUtil.getInstance("quaririo_guide_setting");
		//引导未关闭过时，标志为0，显示引导
		if(spUtil.getInt("guide_add_tips", FIRST_COME) == FIRST_COME){
            fl_guide.setVisibility(View.VISIBLE);
            iv_guide_add_tips.setVisibility(View.VISIBLE);
		}else{
			fl_guide.setVisibility(View.GONE);
		}
		
		// The tag must equal curFragmentTag, because onActivityResult finds the current fragment
		// by that tag.
		getQuariRioFragmentManager().addFragment(new HotFragment(), "hot");
		handleBtnState(btns[0]);
		
		// mPushAgent is assigned only here, and onDestroy relies on it.
		initUmengPush();
	}
	
	public IUmengRegisterCallback mRegisterCallback= new IUmengRegisterCallback(){

		@Override
		public void onRegistered(String registrationId) {
			// Posting moves doReportToken onto the thread that created this activity's Handler,
			// instead of the push callback's thread.
			handler.post(new Runnable() {

				@Override
				public void run() {
					doReportToken();
				}
			});
		}
		
	};
	
	public IUmengUnregisterCallback mUnregisterCallback= new IUmengUnregisterCallback(){

		@Override
		public void onUnregistered(String registrationId) {
			handler.post(new Runnable() {
				
				@Override
				public void run() {
				}
			});
		};
		
	};
	
	/**
	 * 重写退出时候的操作。
	 */
	@Override
	protected void onDestroy() {
		// Unregisters push with the matching unregister callback before logging out of the IM kit.
		mPushAgent.disable(mUnregisterCallback);
		OpenIMLoginHelper.getInstance().loginOut(OpenIMLoginHelper.TYPE_IMKIT);
		super.onDestroy();
	}

	/**
	 * 加载推送
	 */
	private void initUmengPush() {
		mPushAgent = QuariRioApplication.mPushAgent;
		//设置通知声音
		mPushAgent.setNotificationPlaySound(1);
		//统计应用启动
		mPushAgent.onAppStart();
		mPushAgent.enable(mRegisterCallback);
		PushAgent.sendSoTimeout(this, 1000);
	}
	
	/**
	 * 设备token上报
	 */
	private void doReportToken(){
		// The report is skipped without any message when no user is stored or either id is empty,
		// so a logged-out device never sends a token.
		UserInfo userInfo = UserInfoHelper.getInstance().getUserInfo();
		if(userInfo != null){
			String memberId = userInfo.getMemberId();
			String device_token = UmengRegistrar.getRegistrationId(context);
			if(TextUtils.isEmpty(memberId) || TextUtils.isEmpty(device_token)){
				return;
			}
			ReportTokenRequest request = new ReportTokenRequest();
			request.setMemberId(memberId);
			request.setDeviceToken(device_token);
			request.setDeviceType(DEVICE_TYPE);
			// The version code is sent as its decimal string, e.g. 12 becomes "12".
			request.setAppVersion(String.valueOf(QuariRioApplication.VERSION_CODE));
			
			QuariRioHttpClient.sendMsgToServer(true,
					SystemConfig.SYSTEM_SERVEL,
					"token",
					request,new TypeGsonHttpResponseHandler<TipsResponse>(context, false, TipsResponse.class) {
						@Override
						public void onSuccess(int statusCode,
								TipsResponse response) {
							
						}

						@Override
						public void onFailure(int statusCode,
								String mErrorMsg) {
							
						}
					});
		}
	}


	@Override
	protected void onClickEvent(View v) {
		// The highlight changes before the switch. handleBtnState ignores the middle tab and the
		// guide overlay, so both keep the current tab highlighted.
		handleBtnState(v);
		
		switch (v.getId()) {
		case R.id.ctv_leftone:
			setCurFragment("hot", HotFragment.class);
			
			break;
		// Shows the find-chat guide until it has been dismissed once; otherwise it hides any
		// overlay still showing from another tab.
		case R.id.ctv_lefttwo:
			//点击一次该tab后，消失消失。
			if(spUtil.getInt("guide_find_chat", FIRST_COME) == FIRST_COME){
	            fl_guide.setVisibility(View.VISIBLE);
	            iv_guide_find_chat.setVisibility(View.VISIBLE);
			}else{
				fl_guide.setVisibility(View.GONE);
			}
			setCurFragment("find", FindNewFragment.class);
			break;
		case R.id.ctv_rightone:
			setCurFragment("tips", TipsFragment.class);
			break;
		// Same guide rule as the find tab, using the guide_jifen_mall key.
		case R.id.ctv_righttwo:
			//点击一次该tab后，消失消失。
			if(spUtil.getInt("guide_jifen_mall", FIRST_COME) == FIRST_COME){
				fl_guide.setVisibility(View.VISIBLE);
				iv_guide_jifen_mall.setVisibility(View.VISIBLE);
			}else{
				fl_guide.setVisibility(View.GONE);
			}
			setCurFragment("personal", PersonalNewFragment.class);
			break;
		case R.id.ctv_middletab:
			Intent intent = new Intent(context, CreateNewTipsActivity.class);
			// The create screen's result comes back to onActivityResult under this request code.
			startActivityForResult(intent, QuariRioConstants.CREATE_NEW_TIPS_ACTIVITY_REQUEST_CODE);
			break;
		// Each tap clears only the first visible guide image, checked in the order add_tips,
		// find_chat, jifen_mall. For example, with add_tips visible, guide_add_tips becomes 1 and
		// initView hides the overlay from then on.
		case R.id.fl_guide:
			fl_guide.setVisibility(View.GONE);
			if(iv_guide_add_tips.getVisibility() == View.VISIBLE){
				spUtil.setInt("guide_add_tips", FIRST_COME+1);
				iv_guide_add_tips.setVisibility(View.GONE);
			}else if(iv_guide_find_chat.getVisibility() == View.VISIBLE){
				spUtil.setInt("guide_find_chat", FIRST_COME+1);
				iv_guide_find_chat.setVisibility(View.GONE);
			}else if(iv_guide_jifen_mall.getVisibility() == View.VISIBLE){
				spUtil.setInt("guide_jifen_mall", FIRST_COME+1);
				iv_guide_jifen_mall.setVisibility(View.GONE);
			}
			break;
		}
		
	}

	
	/**
	 * Example: clicking ctv_lefttwo gives tvs[1] its press drawable and the other three their
	 * default drawables. Clicks on the middle tab or the overlay leave all four unchanged.
	 */
	private void handleBtnState(View v) {
		curView = v;
		if(v.getId() != R.id.ctv_middletab && v.getId() != R.id.fl_guide){
			for (int i = 0; i < btns.length; i++) {
				if(v.getId() == btns[i].getId()){
					tvs[i].setBackgroundResource(btnPressResources[i]);
				}else{
					tvs[i].setBackgroundResource(btnDefaultResources[i]);
				}
			}
		}
		
	}

	/**
	 * Four independent checks run in turn, so one result can both refresh the current fragment and
	 * reach the final switch.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		//返回代表返回到登录界面 
		if(requestCode == QuariRioConstants.USERINFO_SETTING_ACTIVITY_REQUEST_CODE && resultCode == QuariRioConstants.USERINFO_SETTING_ACTIVITY_RESPONSE_CODE){
			// Forget the saved user here too: when MainThemeSetting opened the tabs, no login screen gets the result.
			UserInfoHelper.getInstance().setUserInfo(null);
			AccessTokenKeeper.clear(getApplicationContext());
			MobclickAgent.onProfileSignOff();
			// Ends the tab screen after the saved user and token are cleared.
			finish();
		}
		
		// On RESULT_OK from these screens, calling setUserVisibleHint(true) again on the visible
		// fragment makes it reload its content.
		if(resultCode == Activity.RESULT_OK){
			switch(requestCode){
			case QuariRioConstants.USERINFO_SETTING_ACTIVITY_REQUEST_CODE:
			case QuariRioConstants.ADD_SKILLS_ACTIVITY_REQUEST_CODE:
			case QuariRioConstants.SKILL_DETAIL_ACTIVITY_REQUEST_CODE:
			case QuariRioConstants.CONTACT_LIST_ACTIVITY_REQUEST:
				getQuariRioFragmentManager().findFragmentByTag(curFragmentTag).setUserVisibleHint(true);
				break;
			}
		}
		//取消啦。
		if(requestCode == QuariRioConstants.CREATE_NEW_TIPS_ACTIVITY_REQUEST_CODE && resultCode == QuariRioConstants.SKILL_REALSE_SUCCESS_CODE){
			getQuariRioFragmentManager().findFragmentByTag(curFragmentTag).setUserVisibleHint(true);
		}
		
		if(requestCode == QuariRioConstants.JIFEN_MALL_HALL_ACTIVITY_REQUEST_CODE && resultCode == QuariRioConstants.JIFEN_MALL_HALL_ACTIVITY_RESPONSE_CODE) {
			MyDebug.printD("quaririo","\u4ece\u79ef\u5206\u5546\u57ce\u5927\u5385\u56de\u6765");
		}
		
		MyDebug.printD("quaririo","MainTabActivity-->>onActivityResult");
		// This switch runs for every result. Any request code other than the three listed
		// reapplies the tab highlight and goes to the superclass.
		switch (requestCode) {
		case QuariRioConstants.SUB_TOPIC_SHOW_ACTIVITY_REQUEST_CODE:
			// Topic results go straight to the fragment tagged "find", whichever tab is current.
			getQuariRioFragmentManager().findFragmentByTag("find").onActivityResult(requestCode, resultCode, data);
			break;

		//个人信息界面
		case QuariRioConstants.IMAGE_SELECTOR_ACTIVITY_REQUEST_CODE:
		case QuariRioConstants.IMAGE_CAPTURE_REQUEST_CODE:
			// Image pick and capture results go to the fragment tagged "personal".
			getQuariRioFragmentManager().findFragmentByTag("personal").onActivityResult(requestCode, resultCode, data);
			break;
		default:
			handleBtnState(curView);
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
		
		
	}

	/* 重写的Activity的返回键，因为此处只是tab，不需要返回键的部分。
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
	}
	
}
