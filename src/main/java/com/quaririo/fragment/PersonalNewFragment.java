/*
 * Builds the member profile screen: initView inflates and binds the views, setOnListener sends
 * every tap to onClickEvent, and initData fills in the nickname, avatar and points from the cached
 * user record. When the cached nickname is empty or the avatar is the default one, loadUserInfo
 * asks the account's login provider for it. A fetched avatar is downloaded, saved to the image
 * cache and re-uploaded through doModify, which is also where gallery and camera picks end up. The
 * inherited userInfo field is shared by all of these network callbacks, which write into it as
 * responses arrive.
 */
package com.quaririo.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.quaririo.R;
import com.quaririo.activity.HoneyFriendActivity;
import com.quaririo.activity.HoneyShuActivity;
import com.quaririo.activity.ImageSelectorActivity;
import com.quaririo.activity.JiFenMallHallAcitivity;
import com.quaririo.activity.TopicVotingRecordsActivity;
import com.quaririo.activity.UserInfoSetting;
import com.quaririo.app.QuariRioApplication;
import com.quaririo.app.SystemConfig;
import com.quaririo.bean.Image;
import com.quaririo.bean.QueryMemberReponse;
import com.quaririo.bean.WeiXinUnionUserInfoResponse;
import com.quaririo.constant.QuariRioConstants;
import com.quaririo.utils.BitmapUtils;
import com.quaririo.utils.DisplayUtil;
import com.quaririo.utils.FileUtils;
import com.quaririo.utils.MyDebug;
import com.quaririo.utils.ToastUtil;
import com.quaririo.utils.UserInfoHelper;
import com.quaririo.utils.http.QuariRioHttpClient;
import com.quaririo.utils.http.RequestParams;
import com.quaririo.utils.http.TextHttpResponseHandler;
import com.quaririo.utils.http.TypeGsonHttpResponseHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class PersonalNewFragment extends SimpleBaseFragment {

	private ImageView iv_back, iv_setting, iv_head;
	private TextView tv_nickname;
	private TextView tv_messages, tv_honey_mall, tv_focus, tv_no_focus,
			tv_honey;
	private RelativeLayout rl_honey_mall;
	private LinearLayout publish, collection, review, release_chat, join_chat,
			publish_vote, join_vote, focus_me;
	/**
	 * Resolved in initData and read when the points total arrives, so initData must run before
	 * doQueryMemberScore reports back.
	 */
	private int bColor, tColor, fifteenSize;
	private int points;
	/**
	 * Avatar edge length in dp; loadImageHead converts it to pixels and asks for a square image of
	 * that size.
	 */
	private final int HEAD_WIDTH_DP = 71;
	/**
	 * Tags passed through loadUserInfo to the provider callbacks, so one query fills in either the
	 * nickname or the avatar.
	 */
	private final String SAVE_NICKNAME = "nickName";
	private final String SAVE_HEADPHOTO = "headPhoto";
	private int loginType;// 0:QQ登录,1：微信登录2、微博登录

	@Override
	protected void initView(LayoutInflater inflater) {

		// Inflated with a null parent, which is why the class suppresses the InflateParams lint
		// warning; the root view's layout_* attributes are not applied.
		currentView = inflater.inflate(R.layout.personal_information_fragment,
				null);
		iv_setting = (ImageView) findViewById(R.id.iv_setting);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_head = (ImageView) findViewById(R.id.iv_head);
		tv_nickname = (TextView) findViewById(R.id.tv_nickname);
		tv_messages = (TextView) findViewById(R.id.tv_messages);
		tv_honey_mall = (TextView) findViewById(R.id.tv_honey_mall);
		tv_focus = (TextView) findViewById(R.id.tv_focus);
		tv_no_focus = (TextView) findViewById(R.id.tv_no_focus);
		tv_honey = (TextView) findViewById(R.id.tv_honey);
		rl_honey_mall = (RelativeLayout) findViewById(R.id.rl_honey_mall);
		publish = (LinearLayout) findViewById(R.id.publish);
		collection = (LinearLayout) findViewById(R.id.collection);
		review = (LinearLayout) findViewById(R.id.review);
		release_chat = (LinearLayout) findViewById(R.id.release_chat);
		join_chat = (LinearLayout) findViewById(R.id.join_chat);
		publish_vote = (LinearLayout) findViewById(R.id.publish_vote);
		join_vote = (LinearLayout) findViewById(R.id.join_vote);
		focus_me = (LinearLayout) findViewById(R.id.focus_me);

		// The back arrow is hidden but keeps its space, while the follow buttons and the message
		// label are removed from the layout entirely.
		iv_back.setVisibility(View.INVISIBLE);
		tv_honey.setVisibility(View.VISIBLE);
		tv_focus.setVisibility(View.GONE);
		tv_no_focus.setVisibility(View.GONE);
		tv_messages.setVisibility(View.GONE);
		tv_honey_mall.setVisibility(View.VISIBLE);
	}

	@Override
	protected void setOnListener() {

		// Every listener is this fragment, and onClickEvent dispatches the taps by view id.
		iv_setting.setOnClickListener(this);
		iv_head.setOnClickListener(this);
		rl_honey_mall.setOnClickListener(this);
		publish.setOnClickListener(this);
		collection.setOnClickListener(this);
		review.setOnClickListener(this);
		release_chat.setOnClickListener(this);
		join_chat.setOnClickListener(this);
		publish_vote.setOnClickListener(this);
		join_vote.setOnClickListener(this);
		focus_me.setOnClickListener(this);
	}

	@Override
	protected void initData() {

		// These values are resolved before any request is sent, because the points callback reads
		// them.
		bColor = getActivity().getResources().getColor(
				R.color.personal_head_holder_color);
		tColor = getActivity().getResources().getColor(R.color.quaririo_white);
		fifteenSize = getActivity().getResources().getDimensionPixelSize(
				R.dimen.text_size_fifteen);

		// With no cached user record nothing is loaded, and the views keep what the layout shows.
		userInfo = UserInfoHelper.getInstance().getUserInfo();
		if (userInfo != null) {
			if (!TextUtils.isEmpty(userInfo.getNickName())) {
				tv_nickname.setText(userInfo.getNickName());
			} else {
				loadUserInfo(SAVE_NICKNAME);
			}
			// the default avatar means a real one has to be fetched
			if (!"http://images.example/headDefault.png".equals(userInfo
					.getHeadPhoto())) {
				loadImageHead(userInfo.getHeadPhoto());
			} else {
				loadUserInfo(SAVE_HEADPHOTO);
			}

			// Points are queried only when a member id is known.
			if (!TextUtils.isEmpty(userInfo.getMemberId())) {
				doQueryMemberScore(userInfo.getMemberId());
			}

		}
	}

	/**
	 * Dispatches on the stored login type; a type matching none of the three constants fetches
	 * nothing. The type tag travels on to the callback, which uses it to pick the field to update.
	 */
	private void loadUserInfo(String type) {
		loginType = userInfo.getLoginType();
		switch (loginType) {
		case QuariRioConstants.TYPE_QQ:// QQ登录
			doQueryQQinfo(type);
			break;
		case QuariRioConstants.TYPE_WEIXIN:// 微信登录
			doQueryWeiXinInfo(type);
			break;
		case QuariRioConstants.TYPE_WEIBO:// 微博登录
			doQueryWeiBoInfo(type);
			break;
		}
	}

	// 获取微博用户信息
	private void doQueryWeiBoInfo(final String type) {
		// Sends the stored access token, plus the provider-side user id from getUnMemberId, as
		// request parameters.
		RequestParams requestParams = new RequestParams();
		requestParams.put("access_token", userInfo.getAccessToken());
		requestParams.put("uid", userInfo.getUnMemberId());
		// The third argument is empty here, whereas doQueryMemberScore and doModify pass a member
		// id in that slot.
		QuariRioHttpClient.sendMsgToServer(false,
				SystemConfig.WEI_BO_GET_USERINFO_URL, "", requestParams,
				new TextHttpResponseHandler() {
					// Failures are dropped, leaving the nickname or avatar as it was.
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						try {
							JSONObject json_old = new JSONObject(
									responseString);
							// For a nickname request, screen_name is stored in userInfo and shown;
							// an empty value changes nothing.
							if (SAVE_NICKNAME.equals(type)) {
								final String screen_name = json_old
										.optString("screen_name");// 昵称
								if (!TextUtils.isEmpty(screen_name)) {
									userInfo.setNickName(screen_name);
									// The label is written through runOnUiThread, so the view is
									// touched on the main thread whichever thread runs this
									// callback.
									getActivity().runOnUiThread(new Runnable() {
										public void run() {
											tv_nickname.setText(screen_name);
										}
									});
								}
							} else if (SAVE_HEADPHOTO.equals(type)) {
								// For an avatar request, avatar_large is downloaded and then
								// uploaded as the member's own photo.
								String avatar_large = json_old
										.optString("avatar_large");
								if (!TextUtils.isEmpty(avatar_large)) {
									downLoadHeadImage(avatar_large);
								}
							}
						} catch (JSONException e) {
							// Malformed JSON is only logged, and the screen keeps its current
							// values.
							e.printStackTrace();
						}
					}
				});
	}

	// 获取QQ用户信息
	private void doQueryQQinfo(String type) {
		// The type argument is not consulted: both a nickname request and an avatar request for
		// this login type download the stored provider avatar URL and upload it.
		downLoadHeadImage(userInfo.getUnHeadPhotoUrl());
	}

	// 获取微信用户信息
	private void doQueryWeiXinInfo(final String type) {
		RequestParams requestParams = new RequestParams();
		requestParams.put("access_token", userInfo.getAccessToken());
		// This provider is keyed by openid, whose value also comes from getUnMemberId.
		requestParams.put("openid", userInfo.getUnMemberId());
		QuariRioHttpClient
				.sendMsgToServer(
						false,
						SystemConfig.WIN_XIN_GET_USERINFO_URL,
						"",
						requestParams,
						new TypeGsonHttpResponseHandler<WeiXinUnionUserInfoResponse>(
								context, false,
								WeiXinUnionUserInfoResponse.class) {
							@Override
							public void onSuccess(int statusCode,
									final WeiXinUnionUserInfoResponse response) {
								// A null parsed response is ignored; otherwise the type tag
								// chooses between updating the nickname and downloading
								// headimgurl.
								if (response != null) {
									if (SAVE_NICKNAME.equals(type)) {
										userInfo.setNickName(response
												.getNickname());
										getActivity().runOnUiThread(
												new Runnable() {
													public void run() {
														tv_nickname
																.setText(response
																		.getNickname());
													}
												});
									} else if (SAVE_HEADPHOTO.equals(type)) {
										downLoadHeadImage(response
												.getHeadimgurl());
									}
								}
							}

							@Override
							public void onFailure(int statusCode,
									String mErrorMsg) {
							}
						});
	}

	/**
	 * Downloads a provider avatar and re-uploads it as the member's own. Max width and height of 0
	 * tell Volley not to downscale; RGB_565 uses half the memory of ARGB_8888 and drops alpha.
	 */
	private void downLoadHeadImage(String headimgurl) {
		// The shared queue from QuariRioApplication runs the request asynchronously, and Volley
		// delivers the listener callbacks on the main thread.
		RequestQueue mQueue = QuariRioApplication.getRequestQueue(context);
		ImageRequest imageRequest = new ImageRequest(headimgurl,
				new Response.Listener<Bitmap>() {
					@Override
					public void onResponse(Bitmap response) {
						if (response != null) {
							// Each download here is written to the same IMG_head.jpg path, so a
							// newer download overwrites an older one.
							String path = QuariRioApplication.IMG_CACHE_PATH
									+ "IMG_" + "head" + ".jpg";
							BitmapUtils.saveFile(response, path);
							// doModify deletes this file once the upload succeeds.
							doModify(path);
						}
					}
				}, 0, 0, Bitmap.Config.RGB_565, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ToastUtil.diaplayDebugToast(context, "加载头图失败");
					}
				});
		mQueue.add(imageRequest);
	}

	/**
	 * Queries the member endpoint with empty parameters and the member id in the id slot; doModify
	 * uses the same endpoint with true as the first argument and a file part.
	 */
	private void doQueryMemberScore(String memberId) {
		RequestParams requestParams = new RequestParams();
		QuariRioHttpClient
				.sendMsgToServer(
						false,
						SystemConfig.MEMBER_SERVEL_URL,
						memberId,
						requestParams,
						new TypeGsonHttpResponseHandler<QueryMemberReponse>(
								context, false, QueryMemberReponse.class) {
							@Override
							public void onSuccess(int statusCode,
									QueryMemberReponse response) {
								if (response != null) {
									// Points arrive as a string and are parsed to an int, so "120"
									// becomes 120. setTextStyle then receives the label, the
									// points as text, the size twice, and both colors from
									// initData.
									points = Integer.parseInt(response
											.getPoints());
									setTextStyle(tv_honey, "蜜糖",
											"" + points, fifteenSize,
											fifteenSize, tColor, bColor);
								}
							}

							@Override
							public void onFailure(int statusCode,
									String mErrorMsg) {
							}
						});
	}

	private void loadImageHead(String url) {
		// dip2px scales the 71 dp edge by the screen density; at density 2.0 that gives about 142
		// px.
		int width = DisplayUtil.dip2px(HEAD_WIDTH_DP, getActivity()
				.getResources().getDisplayMetrics().density);
		// The same width is used for both dimensions, so contructImageUrl gets a square size and
		// Image gets matching bounds.
		String headUrl = contructImageUrl(url, width, width);
		Image image = new Image(true, headUrl, width, width);
		loadNetPicQuickly(image, iv_head);
	}

	@Override
	protected void onClickEvent(View v) {
		// Each row opens a screen through the host activity's startActivityForResult, so those
		// results go to the activity, not to this fragment. The where extra selects the list that
		// the opened screen shows.
		switch (v.getId()) {
		case R.id.iv_head:
			configHead();
			break;
		case R.id.publish:
			// The values create, save and review select the list inside HoneyShuActivity, and all
			// three share one request code.
			Intent publish = new Intent(context, HoneyShuActivity.class);
			publish.putExtra("where", "create");
			getActivity().startActivityForResult(publish,
					QuariRioConstants.HONEY_SHU_ACTIVITY_REQUEST_CODE);
			break;
		case R.id.collection:
			Intent collection = new Intent(context, HoneyShuActivity.class);
			collection.putExtra("where", "save");
			getActivity().startActivityForResult(collection,
					QuariRioConstants.HONEY_SHU_ACTIVITY_REQUEST_CODE);
			break;
		case R.id.review:
			Intent review = new Intent(context, HoneyShuActivity.class);
			review.putExtra("where", "review");
			getActivity().startActivityForResult(review,
					QuariRioConstants.HONEY_SHU_ACTIVITY_REQUEST_CODE);
			break;
		case R.id.release_chat:
			// The values pchat, jchat, pvote and jvote share
			// TOPIC_VOTING_RECORDS_ACTIVITY_REQUEST_CODE, so the request code alone cannot tell
			// these screens apart.
			Intent release_chat = new Intent(context,
					TopicVotingRecordsActivity.class);
			release_chat.putExtra("where", "pchat");
			getActivity().startActivityForResult(release_chat,
					QuariRioConstants.TOPIC_VOTING_RECORDS_ACTIVITY_REQUEST_CODE);
			break;
		case R.id.join_chat:
			Intent join_chat = new Intent(context,
					TopicVotingRecordsActivity.class);
			join_chat.putExtra("where", "jchat");
			getActivity().startActivityForResult(join_chat,
					QuariRioConstants.TOPIC_VOTING_RECORDS_ACTIVITY_REQUEST_CODE);
			break;
		case R.id.publish_vote:
			Intent publish_vote = new Intent(context,
					TopicVotingRecordsActivity.class);
			publish_vote.putExtra("where", "pvote");
			getActivity().startActivityForResult(publish_vote,
					QuariRioConstants.TOPIC_VOTING_RECORDS_ACTIVITY_REQUEST_CODE);
			break;
		case R.id.join_vote:
			Intent join_vote = new Intent(context,
					TopicVotingRecordsActivity.class);
			join_vote.putExtra("where", "jvote");
			getActivity().startActivityForResult(join_vote,
					QuariRioConstants.TOPIC_VOTING_RECORDS_ACTIVITY_REQUEST_CODE);
			break;
		case R.id.focus_me:
			Intent focus_me = new Intent(context, HoneyFriendActivity.class);
			focus_me.putExtra("where", "i");
			getActivity().startActivityForResult(focus_me,
					QuariRioConstants.MY_HONEY_FRIEND_ACTIVITY_REQUEST_CODE);
			break;
		case R.id.iv_setting:// 设置
			Intent settingIntent = new Intent(context, UserInfoSetting.class);
			getActivity().startActivityForResult(settingIntent,
					QuariRioConstants.USERINFO_SETTING_ACTIVITY_REQUEST_CODE);
			break;

		case R.id.rl_honey_mall:// 蜜糖商城
			Intent mallIntent = new Intent(context, JiFenMallHallAcitivity.class);
			getActivity().startActivityForResult(mallIntent,
					QuariRioConstants.JIFEN_MALL_HALL_ACTIVITY_REQUEST_CODE);
			break;
		}
	}

	/**
	 * Kept in a field so the dialog buttons and onActivityResult can dismiss the chooser; it is
	 * replaced each time configHead runs.
	 */
	private CommonDialogFragment dialog;

	/**
	 * Builds a chooser from the add_skill_popwindow layout with the text option hidden, which
	 * leaves the gallery and camera options.
	 */
	private void configHead() {
		final View popView = LayoutInflater.from(context).inflate(
				R.layout.add_skill_popwindow, null);
		View picView = popView.findViewById(R.id.rl_pic);
		View cameraView = popView.findViewById(R.id.rl_camera);
		View txtView = popView.findViewById(R.id.rl_txt);
		txtView.setVisibility(View.GONE);
		// The 26 dp padding is converted to pixels before it is handed to create.
		final int padding = DisplayUtil.dip2px(26, context.getResources()
				.getDisplayMetrics().density);
		dialog = new CommonDialogFragment() {

			@Override
			protected void onClickEvent(View v) {
				// Both dialog buttons only dismiss the chooser.
				switch (v.getId()) {
				case R.id.positiveButton:
					PersonalNewFragment.this.dialog.dismiss();
					break;
				case R.id.negativeButton:
					PersonalNewFragment.this.dialog.dismiss();
					break;
				default:
					break;
				}
			}

			@Override
			protected void initData() {
				create("添加页面", "", "取消", "", padding);
			}

			@Override
			protected View getContentView() {
				return popView;
			}
		};
		// Shown through the child fragment manager, and the option listeners are attached after
		// show on the views this method already holds.
		dialog.show(childFragmentManager, "addskillchoosedialog");

		setOnClickListener(picView);
		setOnClickListener(cameraView);
		setOnClickListener(txtView);
	}

	/**
	 * These listeners call PersonalNewFragment.this.startActivityForResult, so the picker results
	 * come back to this fragment's onActivityResult rather than the host activity's.
	 */
	protected void setOnClickListener(View view) {
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.rl_pic:
					Intent intent = new Intent(context,
							ImageSelectorActivity.class);
					intent.putExtra("where", "personal");
					PersonalNewFragment.this.startActivityForResult(intent,
							QuariRioConstants.IMAGE_SELECTOR_ACTIVITY_REQUEST_CODE);
					break;
				case R.id.rl_camera:
					try {
						Intent photoIntent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);

						// The camera writes to the fixed workupload.jpg in the image cache;
						// onActivityResult renames that file before uploading it.
						Uri imageUri = Uri.fromFile(new File(
								QuariRioApplication.IMG_CACHE_PATH,
								"workupload.jpg"));
						photoIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
						PersonalNewFragment.this.startActivityForResult(
								photoIntent, QuariRioConstants.IMAGE_CAPTURE_REQUEST_CODE);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				default:
					break;
				}
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case QuariRioConstants.IMAGE_CAPTURE_REQUEST_CODE:
			// The chooser is closed whatever the result; the AllowingStateLoss variant lets this
			// run even after the fragment's state has been saved.
			dialog.dismissAllowingStateLoss();
			// A cancelled capture leaves no photo to upload.
			if (resultCode != Activity.RESULT_OK) {
				break;
			}
			// The upload runs only while external storage is mounted; otherwise a debug line is
			// logged and the method returns.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				DateFormat df = new DateFormat();
				// HH is the 24-hour clock; the result becomes IMG_<timestamp>.jpg in the image
				// cache directory.
				String name = df.format("yyyyMMdd_HHmmss",
						Calendar.getInstance(Locale.CHINA)).toString();
				// For example, a capture at 2:05:09 pm yields a name ending in _140509.jpg.
				name = name + ".jpg";
				String path = QuariRioApplication.IMG_CACHE_PATH;
				String fileName = path + "IMG_" + name;
				// renameTo moves the fixed camera output to the timestamped name, and doModify
				// then opens that new name. If the rename did not happen, doModify's
				// FileNotFoundException branch returns without sending anything.
				File f = new File(QuariRioApplication.IMG_CACHE_PATH
						+ "/workupload.jpg");
				File file = new File(fileName);
				f.renameTo(file);
				doModify(fileName);
			} else {
				MyDebug.printD("quaririo",
						"SD card is not avaiable/writeable right now.");
				// Returning here skips super.onActivityResult.
				return;
			}
			break;
		case QuariRioConstants.IMAGE_SELECTOR_ACTIVITY_REQUEST_CODE:
			// Only the first returned path is uploaded; a null intent or a missing paths extra
			// changes nothing.
			dialog.dismissAllowingStateLoss();
			if (data != null) {
				ArrayList<String> paths = data.getStringArrayListExtra("paths");
				if (paths != null) {
					doModify(paths.get(0));
				}
			}
			break;
		}

		// Other request codes reach the base class untouched, as do the two handled codes once
		// their upload has started.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Uploads the file as the "headimg" part for the current member. On success the returned photo
	 * URL is stored, shown, and the local file deleted; on failure nothing happens and the file
	 * stays. If the file is missing, the exception is logged and no request is sent.
	 */
	private void doModify(final String filePath) {
		RequestParams requestParams = new RequestParams();
		// The user record is read again at upload time, and nothing is sent when no record is
		// cached.
		userInfo = UserInfoHelper.getInstance().getUserInfo();
		if (userInfo != null) {
			try {
				requestParams.put("headimg", new File(filePath));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return;
			}
			QuariRioHttpClient
					.sendMsgToServer(
							true,
							SystemConfig.MEMBER_SERVEL_URL,
							userInfo.getMemberId(),
							requestParams,
							new TypeGsonHttpResponseHandler<QueryMemberReponse>(
									context, false, QueryMemberReponse.class) {
								@Override
								public void onSuccess(int statusCode,
										QueryMemberReponse response) {
									// Updating the shared userInfo lets later reads in this
									// fragment see the new photo URL, and loadImageHead then
									// redraws the avatar at the profile size.
									userInfo.setHeadPhoto(response
											.getHeadPhoto());
									loadImageHead(response.getHeadPhoto());
									FileUtils.deleteAllFiles(new File(filePath));
								}

								@Override
								public void onFailure(int statusCode,
										String mErrorMsg) {
								}
							});
		}
	}

	@Override
	protected void refreshFragment() {
		// Refreshes only the nickname and the points, not the avatar; the record is reloaded only
		// when the field is still null.
		if (userInfo == null) {
			userInfo = UserInfoHelper.getInstance().getUserInfo();
		}
		tv_nickname.setText(userInfo.getNickName());
		doQueryMemberScore(userInfo.getMemberId());
	}
}
