/*
 * Logs the current user into the OpenIM kit and, on success, shows the kit's conversation list in
 * the tips_content container with two custom conversations pinned at the top. initData drives the
 * sequence: it sets up the title, calls loginOpenIm (which turns the user's details into MD5-based
 * credentials and calls init), then reads the kit and registers an unread-count listener whose
 * work is posted to the main thread. The right title button toggles a popup view, and tapping that
 * popup opens ContactListActivity for a result. refreshFragment reuses the unread listener, so it
 * needs initData to have run first.
 */
package com.quaririo.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.IYWConversationUnreadChangeListener;
import com.alibaba.mobileim.conversation.YWConversation;
import com.quaririo.R;
import com.quaririo.activity.ContactListActivity;
import com.quaririo.constant.QuariRioConstants;
import com.quaririo.openimui.utils.CustomConversationHelper;
import com.quaririo.openimui.utils.MD5Tools;
import com.quaririo.openimui.utils.OpenIMLoginHelper;
import com.quaririo.utils.QuariRioFragmentManager;
import com.quaririo.utils.MyDebug;
import com.quaririo.utils.StringUtils;
import com.quaririo.utils.UserInfoHelper;

@SuppressLint("InflateParams")
public class TipsFragment extends SimpleBaseFragment {

	private YWIMKit mIMKit;
	private IYWConversationUnreadChangeListener mConversationUnreadChangeListener;
	private IYWConversationService mConversationService;
	private View popupView;
	/**
	 * Bound to the main looper, so work posted from IM kit callbacks runs on the UI thread
	 * whatever thread the callback arrives on.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());

	@Override
	protected void initView(LayoutInflater inflater) {
		// API 19 and above inflate the _v19 layout variant; older versions use the plain one.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			currentView = inflater.inflate(R.layout.fragment_tips_v19, null);
		} else {
			currentView = inflater.inflate(R.layout.fragment_tips, null);
		}
		bt_left = (Button) findViewById(R.id.bt_left);
		bt_right = (Button) findViewById(R.id.bt_right);
		tv_middle = (TextView) findViewById(R.id.tv_middle);
		popupView = findViewById(R.id.inc_popupwindow);
		// Child fragments go into tips_content, where init's success callback later places the
		// conversation fragment.
		quariRioFragmentManager = new QuariRioFragmentManager(childFragmentManager,
				R.id.tips_content);
	}

	@Override
	protected void setOnListener() {
		bt_right.setOnClickListener(this);
		popupView.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		setTitleResource(R.drawable.quaririo_title_back_default,
				R.string.dynamic_title_text, R.drawable.group_chat_icon);
		changeTitleState(View.INVISIBLE, View.VISIBLE, View.VISIBLE);

		// loginOpenIm calls initIMKit before the next line reads the kit; with no stored user
		// info, no kit is set up here.
		loginOpenIm();

		mIMKit = OpenIMLoginHelper.getInstance().getIMKit();
		mConversationService = mIMKit.getConversationService();
		initConversationServiceAndListener();
	}

	private void initConversationServiceAndListener() {
		mConversationUnreadChangeListener = new IYWConversationUnreadChangeListener() {

			@Override
			public void onUnreadChange() {
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						mConversationService.getAllUnreadCount();
					}
				});
			}
		};
		mConversationService
				.addTotalUnreadChangeListener(mConversationUnreadChangeListener);
	}

	/**
	 * Looks up a custom-view conversation by its id and pins it; callers pass the ids added in
	 * init's success callback.
	 */
	private void setConversationTop(String userId) {
		YWIMKit imKit = OpenIMLoginHelper.getInstance().getIMKit();
		IYWConversationService conversationService = imKit
				.getConversationService();
		YWConversation topConversation = conversationService
				.getCustomViewConversationByConversationId(userId);
		conversationService.setTopConversation(topConversation);
	}

	private void init(String userId, String password) {
		OpenIMLoginHelper.getInstance().initIMKit(userId,
				OpenIMLoginHelper.APP_KEY);
		// Any earlier session is logged out before logging in again with the new credentials.
		OpenIMLoginHelper.getInstance().loginOut(0);
		OpenIMLoginHelper.getInstance().login(0, userId, password,
				new IWxCallback() {

					@Override
					public void onSuccess(Object... arg0) {
						MyDebug.printD("quaririo", "OpenIM登录成功");
						CustomConversationHelper.addCustomViewConversation(
								"_quaririo_review", "评论");
						CustomConversationHelper.addCustomViewConversation(
								"_quaririo_praise", "点赞");
						setConversationTop("_quaririo_review");
						setConversationTop("_quaririo_praise");
						setCurFragment(
								"tips_content",
								OpenIMLoginHelper.getInstance().getIMKit()
										.getConversationFragmentClass());
					}

					@Override
					public void onProgress(int arg0) {
					}

					@Override
					public void onError(int arg0, String arg1) {
					}
				});
	}

	private void loginOpenIm() {
		userInfo = UserInfoHelper.getInstance().getUserInfo();
		// With no stored user info, no IM login is attempted.
		if (userInfo != null) {
			// Login types 3 and 4 (e-mail, mobile) use MD5 of login name and password. Other types derive
			// both from the unMemberId, with "quaririo" appended before hashing the password.
			if (userInfo.getLoginType() >= QuariRioConstants.TYPE_EMAIL) {
				init(StringUtils
						.convertString(MD5Tools.MD5(userInfo.getLoginName())),
						StringUtils.convertString(MD5Tools.MD5(userInfo
								.getPassword())));
			} else {
				init(StringUtils.convertString(MD5Tools.MD5(userInfo
						.getUnMemberId())),
						StringUtils
								.convertString(MD5Tools.MD5(userInfo
										.getUnMemberId()
										+ "quaririo")));
			}
		}
	}

	@Override
	protected void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.bt_right:
			// The right button toggles the popup: it hides it if visible and shows it otherwise.
			if (popupView.getVisibility() == View.VISIBLE) {
				hidePopupWindow();
			} else {
				showPopupMenu();
			}
			break;
		case R.id.inc_popupwindow:
			// Opens the contact list for a result through the host activity, which must be a
			// FragmentActivity, and then closes the popup.
			Intent intent = new Intent(context, ContactListActivity.class);
			((FragmentActivity) context).startActivityForResult(intent,
					QuariRioConstants.CONTACT_LIST_ACTIVITY_REQUEST);
			hidePopupWindow();
			break;
		default:
			break;
		}
	}

	private void showPopupMenu() {
		popupView.setVisibility(View.VISIBLE);
	}

	private void hidePopupWindow() {
		popupView.setVisibility(View.GONE);
	}

	@Override
	protected void refreshFragment() {
		MyDebug.printD("quaririo", "TipsFragment");
		// Triggers the unread-count work directly; the listener is assigned only in initData, so
		// calling this earlier throws a NullPointerException.
		mConversationUnreadChangeListener.onUnreadChange();
	}
}
