/*
 * Shows another member's profile: initData takes the FocusContent passed under "ta", fills the
 * nickname and avatar, logs into the chat kit, asks the server whether the current user follows
 * this member and fetches the full member record. The two follow buttons stay hidden until the
 * relation query answers. A click on either one swaps their visibility at once and sends a follow
 * request, and a failed request swaps them back. The other rows open list screens keyed by a
 * "where" extra and the member id. The message button opens a private chat through the IM kit read
 * during initData, and the click handlers read taInfo's id.
 */
package com.quaririo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.quaririo.R;
import com.quaririo.app.SystemConfig;
import com.quaririo.bean.FocusContent;
import com.quaririo.bean.Image;
import com.quaririo.bean.QueryMemberReponse;
import com.quaririo.bean.RelationRequest;
import com.quaririo.bean.RelationResponse;
import com.quaririo.bean.TipsResponse;
import com.quaririo.constant.QuariRioConstants;
import com.quaririo.openimui.utils.MD5Tools;
import com.quaririo.openimui.utils.OpenIMLoginHelper;
import com.quaririo.utils.DisplayUtil;
import com.quaririo.utils.MyDebug;
import com.quaririo.utils.StringUtils;
import com.quaririo.utils.ToastUtil;
import com.quaririo.utils.UserInfoHelper;
import com.quaririo.utils.http.QuariRioHttpClient;
import com.quaririo.utils.http.RequestParams;
import com.quaririo.utils.http.TypeGsonHttpResponseHandler;

public class TaInfomationActivity extends AbsBaseFragmentActivity {

	/**
	 * Avatar size in dp; loadImageHead converts it to pixels and uses it for both width and
	 * height.
	 */
	private final int HEAD_WIDTH_DP = 71;

	private TextView tv_focus, tv_no_focus, tv_honey, tv_honey_mall,
			tv_messages;
	private LinearLayout publish, collection, review, release_chat, join_chat,
			publish_vote, join_vote, focus_me;
	private ImageView iv_setting, iv_back, iv_head;
	private TextView tv_nickname;
	private FocusContent taInfo;
	/**
	 * Relation value meaning the current user already follows this member; any other value, null
	 * included, reveals the not-followed button instead.
	 */
	private final String TYPE_AREADY_FOCUS = "1";
	/**
	 * Full member record filled by doQueryUserInfo and passed on to HoneyFriendActivity by the
	 * focus_me row; a click before that response arrives passes it as null.
	 */
	private QueryMemberReponse taInformation;
	/**
	 * Read right after loginOpenIm; singleChat shows a toast instead of opening a chat when this
	 * is null.
	 */
	private YWIMKit mIMKit;

	@Override
	protected void initView() {
		iv_setting = (ImageView) findViewById(R.id.iv_setting);
		tv_honey = (TextView) findViewById(R.id.tv_honey);
		tv_focus = (TextView) findViewById(R.id.tv_focus);
		tv_no_focus = (TextView) findViewById(R.id.tv_no_focus);
		tv_honey_mall = (TextView) findViewById(R.id.tv_honey_mall);
		tv_messages = (TextView) findViewById(R.id.tv_messages);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_head = (ImageView) findViewById(R.id.iv_head);
		tv_nickname = (TextView) findViewById(R.id.tv_nickname);

		publish = (LinearLayout) findViewById(R.id.publish);
		collection = (LinearLayout) findViewById(R.id.collection);
		review = (LinearLayout) findViewById(R.id.review);
		release_chat = (LinearLayout) findViewById(R.id.release_chat);
		join_chat = (LinearLayout) findViewById(R.id.join_chat);
		publish_vote = (LinearLayout) findViewById(R.id.publish_vote);
		join_vote = (LinearLayout) findViewById(R.id.join_vote);
		focus_me = (LinearLayout) findViewById(R.id.focus_me);

		// Both follow buttons start hidden and doQueryIsRelation reveals exactly one, so with no
		// logged-in member or a failed query neither appears; the settings icon is made invisible,
		// not gone, so it keeps its place in the layout.
		iv_setting.setVisibility(View.INVISIBLE);
		tv_focus.setVisibility(View.GONE);
		tv_no_focus.setVisibility(View.GONE);

		// On this profile the message button replaces the two honey entries.
		tv_honey.setVisibility(View.GONE);
		tv_honey_mall.setVisibility(View.GONE);
		tv_messages.setVisibility(View.VISIBLE);

	}

	// 关注
	protected void doPayAttention(String followingMemberId) {
		// User info is read again on each call; with none stored no request is sent, and the
		// buttons already swapped by the click stay swapped.
		userInfo = UserInfoHelper.getInstance().getUserInfo();
		if (userInfo != null) {
			String curMemberId = userInfo.getMemberId();
			final RequestParams requestParams = new RequestParams();
			requestParams.put("memberId", curMemberId);
			requestParams.put("followingMemberId", followingMemberId);
			QuariRioHttpClient.sendMsgToServer(true,
					SystemConfig.FOLLOW_SERVEL_URL, "", requestParams,
					new TypeGsonHttpResponseHandler<TipsResponse>(context,
							false, TipsResponse.class) {

						@Override
						public void onSuccess(int statusCode,
								TipsResponse response) {
							if (response != null) {
								String tips = response.getTips();
								// Success leaves the already swapped buttons as they are, so there
								// is no UI change here.
								if ("success".equals(tips)) {
								}
							}
						}

						@Override
						public void onFailure(int statusCode, String mErrorMsg) {
							// Exchanges the two buttons' visibility values to restore the state
							// from before the click: after tapping tv_focus they are GONE/VISIBLE,
							// and this makes them VISIBLE/GONE again.
							int focusVisibility = tv_focus.getVisibility();
							tv_focus.setVisibility(tv_no_focus.getVisibility());
							tv_no_focus.setVisibility(focusVisibility);
							ToastUtil.diaplayMesShort(context, mErrorMsg);
						}
					});
		}
	}

	@Override
	protected void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			// Back closes the screen with its response code instead of opening another screen.
			finishActivityNow(QuariRioConstants.TA_INFORMATION_ACTIVITY_RESPONSE_CODE);
			break;
		case R.id.publish:
			// 他创建
			Intent publish = new Intent(context, HoneyShuActivity.class);
			// HoneyShuActivity gets the list kind and the member id packed into one
			// comma-separated value, for example "ta_save," followed by the id.
			publish.putExtra("where", "ta_create," + taInfo.getId());
			startActivityForResult(publish, QuariRioConstants.HONEY_SHU_ACTIVITY_REQUEST_CODE);
			break;
		case R.id.collection:
			// 他收藏
			Intent collection = new Intent(context, HoneyShuActivity.class);
			collection.putExtra("where", "ta_save," + taInfo.getId());
			startActivityForResult(collection, QuariRioConstants.HONEY_SHU_ACTIVITY_REQUEST_CODE);
			break;
		case R.id.review:
			// 他点评
			Intent review = new Intent(context, HoneyShuActivity.class);
			review.putExtra("where", "ta_review," + taInfo.getId());
			startActivityForResult(review, QuariRioConstants.HONEY_SHU_ACTIVITY_REQUEST_CODE);
			break;
		case R.id.release_chat:
			// 他发起的群聊,跳转到我发起的群聊
			Intent releaseChat = new Intent(context,
					TopicVotingRecordsActivity.class);
			// TopicVotingRecordsActivity gets the list kind and the member id as two separate
			// extras, unlike the HoneyShuActivity rows.
			releaseChat.putExtra("where", "ta_pchat");
			releaseChat.putExtra("ta_memberid", taInfo.getId());
			startActivityForResult(releaseChat, QuariRioConstants.TOPIC_VOTING_RECORDS_ACTIVITY_REQUEST_CODE);
			break;
		case R.id.join_chat:
			// 他参与的群聊,跳转到我参与的群聊
			Intent joinChat = new Intent(context,
					TopicVotingRecordsActivity.class);
			joinChat.putExtra("where", "ta_jchat");
			joinChat.putExtra("ta_memberid", taInfo.getId());
			startActivityForResult(joinChat, QuariRioConstants.TOPIC_VOTING_RECORDS_ACTIVITY_REQUEST_CODE);
			break;
		case R.id.publish_vote:
			// 他发起的投票，跳转到我发起的投票
			Intent publishVote = new Intent(context,
					TopicVotingRecordsActivity.class);
			publishVote.putExtra("where", "ta_pvote");
			publishVote.putExtra("ta_memberid", taInfo.getId());
			startActivityForResult(publishVote, QuariRioConstants.TOPIC_VOTING_RECORDS_ACTIVITY_REQUEST_CODE);
			break;
		case R.id.join_vote:
			// 他参与的投票，跳转到我参与的投票
			Intent joinVote = new Intent(context,
					TopicVotingRecordsActivity.class);
			joinVote.putExtra("where", "ta_jvote");
			joinVote.putExtra("ta_memberid", taInfo.getId());
			startActivityForResult(joinVote, QuariRioConstants.TOPIC_VOTING_RECORDS_ACTIVITY_REQUEST_CODE);
			break;
		case R.id.focus_me:
			// ta关注我
			Intent focus_me = new Intent(context, HoneyFriendActivity.class);
			focus_me.putExtra("where", "ta");
			focus_me.putExtra("ta_memberid", taInfo.getId());
			Bundle taBundle = new Bundle();
			// The member record goes in a bundle next to the id, so HoneyFriendActivity gets both.
			taBundle.putSerializable("ta_information", taInformation);
			focus_me.putExtras(taBundle);
			startActivityForResult(focus_me, QuariRioConstants.MY_HONEY_FRIEND_ACTIVITY_REQUEST_CODE);
			break;
		case R.id.tv_focus:
		case R.id.tv_no_focus:
			// The visible button swaps before the server answers; a failed request swaps it back.
			// Both buttons send the same follow request.
			if (v.getId() == R.id.tv_focus) {
				tv_focus.setVisibility(View.GONE);
				tv_no_focus.setVisibility(View.VISIBLE);
			} else {
				tv_focus.setVisibility(View.VISIBLE);
				tv_no_focus.setVisibility(View.GONE);
			}
			doPayAttention(taInfo.getId());
			break;
		case R.id.tv_messages:
			// Ta发短信
			singleChat(taInfo.getId());
			break;
		}
	}

	// 加载网络图片
	private void loadImageHead(String url) {
		// If dip2px scales by the density, 71 dp at density 2.0 gives 142 px, and the same value
		// serves as both width and height for a square request.
		int width = DisplayUtil.dip2px(HEAD_WIDTH_DP,
				context.getResources().getDisplayMetrics().density);

		String headUrl = contructImageUrl(url, width, width);
		// The true flag marks this picture as a head photo.
		Image image = new Image(true, headUrl, width, width);
		loadNetPicQuickly(image, iv_head);
	}

	@Override
	protected void setOnClickListener() {
		tv_focus.setOnClickListener(this);
		tv_no_focus.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		publish.setOnClickListener(this);
		collection.setOnClickListener(this);
		review.setOnClickListener(this);
		release_chat.setOnClickListener(this);
		join_chat.setOnClickListener(this);
		publish_vote.setOnClickListener(this);
		join_vote.setOnClickListener(this);
		focus_me.setOnClickListener(this);
		tv_messages.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// loginOpenIm runs init, which calls initIMKit before getIMKit is read on the next line;
		// with no stored user info init never runs.
		loginOpenIm();// 登陆OpenIM
		mIMKit = OpenIMLoginHelper.getInstance().getIMKit();

		// With no "ta" extra, the nickname, avatar and both queries are skipped.
		taInfo = (FocusContent) getIntent().getSerializableExtra("ta");
		if (taInfo != null) {
			tv_nickname.setText(taInfo.getNickName());
			if (!TextUtils.isEmpty(taInfo.getHeadPhoto())) {
				loadImageHead(taInfo.getHeadPhoto());
			}
			// Both requests are started together and their answers may arrive in either order;
			// each one updates its own part of the screen.
			doQueryIsRelation();
			doQueryUserInfo(taInfo.getId());
		}
	}

	/**
	 * Sends empty params with the member id as the path argument to the member endpoint and keeps
	 * a non-null reply in taInformation; failures are ignored, so the field keeps its earlier
	 * value.
	 */
	public void doQueryUserInfo(String id) {
		final RequestParams rq = new RequestParams();
		QuariRioHttpClient.sendMsgToServer(false, SystemConfig.MEMBER_SERVEL_URL,
				id, rq,
				new TypeGsonHttpResponseHandler<QueryMemberReponse>(context,
						false, QueryMemberReponse.class) {

					@Override
					public void onSuccess(int statusCode,
							QueryMemberReponse response) {
						if (response != null) {
							taInformation = response;
						}
					}

					@Override
					public void onFailure(int statusCode, String mErrorMsg) {

					}
				});
	}

	// 查询用户是否是我关注的人
	private void doQueryIsRelation() {
		userInfo = UserInfoHelper.getInstance().getUserInfo();
		// The empty default makes a missing user and a member with an empty id take the same path:
		// no request is sent.
		String memberId = "";
		if (userInfo != null) {
			memberId = userInfo.getMemberId();
		}
		if (!TextUtils.isEmpty(memberId)) {
			RelationRequest request = new RelationRequest();
			request.setCurMemberId(memberId);
			request.setTargetMemberId(taInfo.getId());
			QuariRioHttpClient.sendMsgToServer(true,
					SystemConfig.FOLLOW_SERVEL_URL, "relation", request,
					new TypeGsonHttpResponseHandler<RelationResponse>(context,
							false, RelationResponse.class) {

						@Override
						public void onSuccess(int statusCode,
								RelationResponse response) {
							if (response != null) {
								String relation = response.getRelation();
								// Exactly one of the two buttons is made visible, depending on
								// whether the relation equals TYPE_AREADY_FOCUS.
								if (TYPE_AREADY_FOCUS.equals(relation)) {
									tv_focus.setVisibility(View.VISIBLE);
								} else {
									tv_no_focus.setVisibility(View.VISIBLE);
								}
							}
						}

						@Override
						public void onFailure(int statusCode, String mErrorMsg) {

						}
					});
		}
	}

	@Override
	protected void configTitle() {

	}

	@Override
	protected int getMainViewId() {
		return R.layout.ta_information_activity;
	}

	/**
	 * Initialises the kit for this user, logs out any current kit session, then logs in; only
	 * success is logged, and progress and errors are ignored.
	 */
	private void init(String userId, String password) {
		OpenIMLoginHelper.getInstance().initIMKit(userId,
				OpenIMLoginHelper.APP_KEY);

		// 退出当前登录
		OpenIMLoginHelper.getInstance()
				.loginOut(OpenIMLoginHelper.TYPE_IMKIT);

		OpenIMLoginHelper.getInstance().login(OpenIMLoginHelper.TYPE_IMKIT,
				userId, password, new IWxCallback() {

					@Override
					public void onSuccess(Object... arg0) {
						MyDebug.printD("quaririo", "OpenIM登录成功");
					}

					@Override
					public void onProgress(int arg0) {

					}

					@Override
					public void onError(int arg0, String arg1) {

					}
				});
	}

	// 跳到私聊界面
	private void singleChat(String target) {
		// mIMKit comes from initData, so a chat can only open if the kit was available when the
		// screen started.
		if (mIMKit != null) {
			Intent intent = mIMKit.getChattingActivityIntent(target);
			startActivity(intent);
		} else {
			ToastUtil.diaplayMesShort(context, "聊天插件故障,正在玩命修复...");
		}
	}

	private void loginOpenIm() {
		// Without stored user info no IM login happens, and singleChat falls back to its toast
		// whenever the kit read in initData is null.
		userInfo = UserInfoHelper.getInstance().getUserInfo();
		if (userInfo != null) {
			// Login types 3 and 4 (e-mail, mobile) log in with the hashed login name and password; other
			// types hash the unMemberId, using it with "quaririo" appended as the password.
			if (userInfo.getLoginType() >= QuariRioConstants.TYPE_EMAIL) {
				init(StringUtils
						.convertString(MD5Tools.MD5(userInfo.getLoginName())),
						StringUtils.convertString(MD5Tools.MD5(userInfo
								.getPassword())));
			} else {
				init(StringUtils.convertString(MD5Tools.MD5(userInfo
						.getUnMemberId())), StringUtils
						.convertString(MD5Tools.MD5(userInfo.getUnMemberId()
								+ "quaririo")));
			}
		}
	}
}
