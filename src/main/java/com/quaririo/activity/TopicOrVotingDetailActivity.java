/*
 * Shows one post, either a vote or an image-and-text post, followed by its comments in a single
 * load-more list. initData reads the post id, circle id and vote flag from the Intent, sets up the
 * title and adapter, then requests the post details. On success the details become the head item
 * at index 0 of mItems, and page 0 of the comments is requested and appended after it. The adapter
 * draws index 0 as the post head and every other index as a comment row. Posting a comment reloads
 * page 0, voting updates the counts in place, and deleting closes the screen; pageId and pageTotal
 * carry the paging state between doQueryComment and onLoadingMore.
 */
package com.quaririo.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaririo.R;
import com.quaririo.adapter.CommonAdapter;
import com.quaririo.adapter.PostDetailListMultiItemAdapter;
import com.quaririo.adapter.ViewHolder;
import com.quaririo.app.QuariRioApplication;
import com.quaririo.app.SystemConfig;
import com.quaririo.bean.AddCommentRequest;
import com.quaririo.bean.CommentContent;
import com.quaririo.bean.CommentResponseBean;
import com.quaririo.bean.DelPostRequest;
import com.quaririo.bean.GraphicDetails;
import com.quaririo.bean.GraphicOrVoteItem;
import com.quaririo.bean.Image;
import com.quaririo.bean.PostGraphicContent;
import com.quaririo.bean.PostVoteOption;
import com.quaririo.bean.ProgressViewColor;
import com.quaririo.bean.RequestNewPages;
import com.quaririo.bean.TipsResponse;
import com.quaririo.bean.VoteDetailRequest;
import com.quaririo.bean.VoteDetails;
import com.quaririo.bean.VoteRequest;
import com.quaririo.constant.QuariRioConstants;
import com.quaririo.listener.OnRefreshListener;
import com.quaririo.ui.view.customview.ChatVoteProgressView;
import com.quaririo.ui.view.customview.CustomImageView;
import com.quaririo.ui.view.customview.QuariRioCustomDialog;
import com.quaririo.ui.view.customview.QuariRioRefreshListView;
import com.quaririo.ui.view.customview.NineGridlayout;
import com.quaririo.utils.AppUtil;
import com.quaririo.utils.DisplayUtil;
import com.quaririo.utils.MyDebug;
import com.quaririo.utils.ScreenTools;
import com.quaririo.utils.ToastUtil;
import com.quaririo.utils.UserInfoHelper;
import com.quaririo.utils.http.AsyncHttpResponseHandler;
import com.quaririo.utils.http.QuariRioHttpClient;
import com.quaririo.utils.http.TypeGsonHttpResponseHandler;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** 
 * Description: 话题/投票详情界面
 */

@SuppressLint({ "UseSparseArrays", "DefaultLocale" })
public class TopicOrVotingDetailActivity extends AbsBaseFragmentActivity implements
		OnRefreshListener {
	// Read from the "postid" extra; used as the id in the details request, as the path segment of
	// the comment query, as the comment target and as the delete target.
	private String post_id;//帖子id
	private String circle_id;//圈子id
	private QuariRioRefreshListView vote_detail_list;
	// Read from the "vote" extra, default false; it picks the request function and response type,
	// the title text, and which parts of the head row the adapter shows.
	private boolean isVote;//是否是投票数据
	// Built once in initAdapter over mItems itself; every change to mItems is followed by
	// setmDatas(mItems) so the list redraws.
	private PostDetailListMultiItemAdapter<GraphicOrVoteItem> adapter;
	private int rResid;
	private int txtResid;
	// Passed as the right title button's visibility to changeTitleState; configTitle and
	// postCanDel both write it.
	private int rightState;
	// Index 0 holds the post head and later indexes hold comments in server order; several methods
	// read get(0) as the head.
	private List<GraphicOrVoteItem> mItems = new ArrayList<GraphicOrVoteItem>();
	// Passed to the multi-item adapter: the post head layout and the comment row layout.
	private int[] multiitemLayoutId = new int[] {
			R.layout.item_vote_detail_head, R.layout.item_review };
	// List position of the post head; convert and loadBitmaps compare positions against it to tell
	// the head from comment rows.
	private final int POST_HEAD_PART = 0;
	// Thumbnail cell size, computed by calculateSingleWidth only for image posts; it stays 0 for
	// vote posts, which never build grid images.
	private int singleWidth,singleHeight;
	// 评论分页
	private int pageId;
	// Set from the server's reply; pageId is the zero-based last page loaded, and onLoadingMore
	// asks for more only while pageId < pageTotal - 1.
	private int pageTotal;
	private Handler mHandler;
	// 投票选项适配器
	private CommonAdapter<PostVoteOption> voteOptionAdapter;
	// 投票进度条数组
	private static final int colorCount = 1;
	// Holds a single entry under key 0, which is the only key addVoteOptions reads.
	private static final HashMap<Integer, ProgressViewColor> hm_pvc = new HashMap<Integer, ProgressViewColor>();
	// 回复内容
	private TextView tv_submit;
	private EditText et_txt;
	private View popupMenu;//删除帖子的弹出菜单
	
	static {
		// Start, centre and end are set to the same colour, so each vote progress bar draws as one
		// flat colour.
		for (int i = 0; i < colorCount; i++) {
			ProgressViewColor pvc = new ProgressViewColor();
			pvc.setStartColor(Color.parseColor("#FFC720"));
			pvc.setCenterColor(Color.parseColor("#FFC720"));
			pvc.setEndColor(Color.parseColor("#FFC720"));
			hm_pvc.put(i, pvc);
		}
	}

	@Override
	protected void initView() {
		bt_left = (Button) findViewById(R.id.bt_left);
		bt_right = (Button) findViewById(R.id.bt_right);
		tv_middle = (TextView) findViewById(R.id.tv_middle);
		vote_detail_list = (QuariRioRefreshListView) findViewById(R.id.vote_detail_list);
		
		//删除帖子的弹出菜单
		popupMenu = findViewById(R.id.inc_popupwindow);
		
		tv_submit = (TextView) findViewById(R.id.tv_submit);
		et_txt = (EditText) findViewById(R.id.et_txt);

		// The list is used only for loading more at the bottom; drop-down refresh is turned off,
		// which is why onDownPullRefresh is empty.
		vote_detail_list.setOnRefreshListener(this);
		vote_detail_list.setForbidDropDownRefresh(true);
		et_txt.requestFocus();
	}

	// The delete menu is a view inside this layout, shown and hidden by visibility rather than
	// opened as a separate window.
	private void showPopupMenu() {
		popupMenu.setVisibility(View.VISIBLE);
	}

	private void hidePopupWindow() {
		popupMenu.setVisibility(View.GONE);
	}

	@Override
	protected void onClickEvent(View v) {
		// Views reach this method through the listeners registered in setOnClickListener.
		switch (v.getId()) {
		case R.id.tv_submit: // 提交
			// The text is trimmed, so input made only of spaces is rejected with the empty-reply
			// message.
			String comments = et_txt.getText().toString().trim();
			if (!TextUtils.isEmpty(comments)) {
				doComment(comments);
			} else {
				ToastUtil.diaplayMesShort(context, "回复内容不能为空");
			}
			break;
		// Tapping the visible menu sends the delete request at once and hides the menu.
		case R.id.inc_popupwindow:
			doDelPost();
			hidePopupWindow();
			break;
		case R.id.bt_left: // 返回
			onBackPressed();
			break;
		// The right button toggles the menu; the button itself only shows for the post owner.
		case R.id.bt_right:
			if (popupMenu.getVisibility() == View.VISIBLE) {
				hidePopupWindow();
			} else {
				showPopupMenu();
			}
			break;
		default:
			break;
		}
	}
	
	// Both the member id and the post id must be present before anything is sent. On success the
	// screen closes through onBackPressed with its result code; on failure nothing visible
	// happens.
	private void doDelPost(){
		String memberId = userInfo.getMemberId();
		if(TextUtils.isEmpty(memberId)|| TextUtils.isEmpty(post_id)){
			ToastUtil.diaplayMesShort(context, "参数错误");
			return;
		}
		
		DelPostRequest delPostRequest = new DelPostRequest();
		delPostRequest.setMemberId(memberId);
		delPostRequest.setPostId(post_id);
		
		QuariRioHttpClient.sendMsgToServer(true, SystemConfig.CHAT_SERVEL_URL, "del", delPostRequest, new TypeGsonHttpResponseHandler<TipsResponse>(
				context, false, TipsResponse.class) {
			@Override
			public void onSuccess(int statusCode, TipsResponse response) {
				MyDebug.printD("quaririo", "帖子已经删除!!!!!");
				TopicOrVotingDetailActivity.this.onBackPressed();
			}
			@Override
			public void onFailure(int statusCode, String mErrorMsg) {
			}
		});
	}

	/** 查询指定页的评论，第0页时替换已有评论 */
	protected void doQueryComment(String id, final int curPageId) {
		// The page number goes to the server as a string. The reply's pageId and pageTotal are
		// parsed into ints and replace the local paging state.
		RequestNewPages requestParams = new RequestNewPages();
		requestParams.setCurPage(String.valueOf(curPageId));
		QuariRioHttpClient
				.sendMsgToServer(
						false,
						SystemConfig.COMMENT_SERVEL_URL,
						id,
						requestParams,
						new TypeGsonHttpResponseHandler<CommentResponseBean>(
								context, false, CommentResponseBean.class) {
							@Override
							public void onSuccess(int statusCode,
									CommentResponseBean response) {
								if (null != response) {
									pageId = Integer.parseInt(response.getPageId());
									pageTotal = Integer.parseInt(response
											.getPageTotal());

									List<CommentContent> pageContent = response
											.getPageContent();
									// Comments need the head item at index 0, which is missing
									// when the post itself failed to load.
									if (AppUtil.listHasData(pageContent) && !mItems.isEmpty()) {
										// The total comment count is stored on the head item so
										// the head row's "评论 n" label shows it.
										GraphicOrVoteItem firstBean = mItems.get(0);
										firstBean.setItemTotal(response.getItemTotal());
										// Page 0 replaces the old comments rather than adding to
										// them. For example, after posting a comment, page 0 is
										// reloaded and the earlier comment rows are dropped first,
										// so none appear twice.
										if (curPageId == 0 && mItems.size() > 1) {
											clearCommentsData();
										}

										// Each comment is wrapped in its own item and appended
										// after the head, in the order the server returned them.
										for (int i = 0; i < pageContent.size(); i++) {
											GraphicOrVoteItem commentBean = new GraphicOrVoteItem();
											commentBean.setCommentInfo(pageContent.get(i));
											mItems.add(commentBean);
										}
									}
								}
								// The list is redrawn and the loading footer finished even when
								// the reply is null or holds no comments.
								adapter.setmDatas(mItems);
								vote_detail_list.onRefreshComplete();
							}

							@Override
							public void onFailure(int statusCode,
									String mErrorMsg) {
								// onLoadingMore raises pageId before it sends the request, so a
								// failure rolls it back. If page 3 fails, pageId returns to 2 and
								// the next load-more asks for page 3 again.
								if (curPageId > 0) {
									pageId = curPageId - 1;
								}
								vote_detail_list.onRefreshComplete();
								ToastUtil.diaplayMesShort(context, mErrorMsg);
							}
						});
	}

	/** 清除评论数据，只保留帖子头部 */
	protected void clearCommentsData() {
		// Expects mItems to hold at least the head, since item 0 is kept and everything after it
		// is dropped.
		GraphicOrVoteItem firstBean = mItems.get(0);
		mItems.clear();
		mItems.add(firstBean);
	}

	private void doComment(String comments) {
		// The user info is read fresh; with no member id, nothing is sent and no message is shown.
		userInfo = UserInfoHelper.getInstance().getUserInfo();
		String memberId = userInfo.getMemberId();
		if (!TextUtils.isEmpty(memberId)) {
			AddCommentRequest acRequest = new AddCommentRequest();
			acRequest.setCommenterId(memberId);
			acRequest.setCommentObjectId(post_id);
			// 判断类型 是否@，评论
			if (comments.contains("@")) {// @用户
				acRequest.setType("reply");
			} else {
				acRequest.setType("comment");
			}
			acRequest.setCommentContent(comments);

			// Posted to the comment URL with an empty function string.
			QuariRioHttpClient.sendMsgToServer(true,
					SystemConfig.COMMENT_SERVEL_URL, "", acRequest,
					new TypeGsonHttpResponseHandler<TipsResponse>(context,
							false, TipsResponse.class) {
						@Override
						public void onSuccess(int statusCode,
								TipsResponse response) {
							// Only a tips value of "success" clears the box, hides the keyboard
							// and reloads page 0, which brings the new comment into the list.
							if (null != response
									&& "success".equals(response.getTips())) {
								et_txt.setText("");
								closeSoftInput(et_txt);
								doQueryComment(post_id, 0);
							}
						}

						@Override
						public void onFailure(int statusCode, String mErrorMsg) {
						}
					});
		}
	}

	@Override
	protected void setOnClickListener() {
		tv_submit.setOnClickListener(this);
		bt_left.setOnClickListener(this);
		bt_right.setOnClickListener(this);
		popupMenu.setOnClickListener(this);
	}

	// 用户可以删除自己发帖
	private void postCanDel(String postOwner){
		// Compares the post owner's member id with the logged-in member's id, then reapplies the
		// title state whether or not they match.
		if(null != postOwner && null != userInfo && !TextUtils.isEmpty(userInfo.getMemberId())){
			if(postOwner.equals(userInfo.getMemberId())){
				// configTitle starts rightState at View.INVISIBLE. Only the post owner switches it to
				// View.VISIBLE, and nothing here sets it back.
				rightState = View.VISIBLE;
			}
		}
		changeTitleState(View.VISIBLE, View.VISIBLE, rightState);
	}
	
	// Vote posts and image posts share one request body but use different functions and response
	// types. Without a member id no request is sent, so mItems stays empty.
	private void doQueryVoteOptions(String postId, String circleId, boolean isVote) {
		userInfo = UserInfoHelper.getInstance().getUserInfo();
		
		String memberId = userInfo.getMemberId();
		if(!TextUtils.isEmpty(memberId)){
			VoteDetailRequest vdRequest = new VoteDetailRequest();
			vdRequest.setCircleId(circleId);
			vdRequest.setPostId(postId);
			vdRequest.setMemberId(memberId);
			
			String func = "post";
			AsyncHttpResponseHandler responseHandler = null;
			if(isVote){
				// Vote posts use "post/vote2" and parse into VoteDetails; other posts use "post"
				// and parse into GraphicDetails.
				func = "post/vote2";
				responseHandler = new TypeGsonHttpResponseHandler<VoteDetails>(context, false, VoteDetails.class){

					@Override
					public void onSuccess(int statusCode, VoteDetails response) {
						if(null != response){
							MyDebug.printD("quaririo", "投票详情返回成功!!!");
							
							String postOwner = response.getMember().getMemberId();
							postCanDel(postOwner);
							
							// The ids from the Intent are copied onto the details, because the
							// vote buttons later read circleId and id from this object when
							// calling doVote.
							response.setId(post_id);
							response.setCircleId(circle_id);
							contructVoteHeadBean(response);
							// Comments are requested only after the head item has been added,
							// since doQueryComment attaches its results only when mItems is not
							// empty.
							doQueryComment(post_id, 0);
						}
					}
					@Override
					public void onFailure(int statusCode, String mErrorMsg) {
					}
				};
			}else{
				responseHandler = new TypeGsonHttpResponseHandler<GraphicDetails>(context, false, GraphicDetails.class){

					@Override
					public void onSuccess(int statusCode,
							GraphicDetails response) {
						if(null != response){
							MyDebug.printD("quaririo", "图文详情返回成功!!!");
							
							String postOwner = response.getMember().getMemberId();
							postCanDel(postOwner);
							
							contructGraphicHeadBean(response);
							doQueryComment(post_id, 0);
						}
					}

					@Override
					public void onFailure(int statusCode, String mErrorMsg) {
					}};
			}
			QuariRioHttpClient.sendMsgToServer(false, SystemConfig.CHAT_SERVEL_URL, func, vdRequest, responseHandler);
		}
	}

	/** 构造投票对象 */
	private void contructVoteHeadBean(VoteDetails response) {
		// The item is appended, so it becomes the head only when mItems is empty at this point, as
		// it is after the first details reply.
		GraphicOrVoteItem firstBean = new GraphicOrVoteItem();
		firstBean.setVoteDetails(response);
		mItems.add(firstBean);
	}
	
	/**
	 * 将图片的宽、高转化成用于实际加载的单图或多图url
	 */
	private void contructGraphicHeadBean(GraphicDetails response) {
		// The image list is built before the item is added, so the head row has its thumbnails the
		// first time it is drawn.
		GraphicOrVoteItem firstBean = new GraphicOrVoteItem();
		firstBean.setGraphicDetails(response);
		convertImageBean(response, firstBean);
		mItems.add(firstBean);
	}

	private void convertImageBean(GraphicDetails response,
			GraphicOrVoteItem firstBean) {
		// Each content entry's width and height arrive as strings and are parsed to ints.
		List<PostGraphicContent> imageContent = response.getPost().getContent();
		if (AppUtil.listHasData(imageContent)) {
			int size = imageContent.size();
			List<Image> lists = new ArrayList<Image>(size);
			for (int j = 0; j < size; j++) {
				PostGraphicContent content = imageContent.get(j);
				int originalHeight = Integer.parseInt(content.getHeight());
				int orginalWidth = Integer.parseInt(content.getWidth());
				// The ratio is height over width, e.g. 600 high and 800 wide gives 0.75.
				float rate = (float) (originalHeight / (orginalWidth * 1.0));
				Image image = new Image();
				image.setHead(false);
				// The display URL is built for the grid cell size, while the original URL and size
				// are kept beside it.
				String url = contructImageUrl(content.getUrl(), singleWidth,
						singleHeight);
				image.setUrl(url);
				image.setOriginalUrl(content.getUrl());
				image.setWidth(singleWidth);
				image.setHeight(singleHeight);
				image.setOriginalHeight(originalHeight);
				image.setOriginalWidth(orginalWidth);

				image.setRate(rate);
				lists.add(image);
			}
			firstBean.setLists(lists);
		}
	}

	protected Image contructHeadImage(String headUrl) {
		// The avatar is a square one eighth of the screen width, e.g. 1080 gives 135 px.
		int width = (int) (QuariRioApplication.SCREEN_WIDTH / 8.0);
		int height = width;
		boolean isHead = true;

		String resultUrl = contructImageUrl(headUrl, width, height);
		return new Image(isHead, resultUrl, width, height);
	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		isVote = intent.getBooleanExtra("vote", false);
		userInfo = UserInfoHelper.getInstance().getUserInfo();
		post_id = intent.getStringExtra("postid");
		circle_id = intent.getStringExtra("circleid");

		// Grid cell sizes are needed only when image posts build their thumbnails.
		if (!isVote) {// 图文
			calculateSingleWidth();
		}

		// configTitle runs before the details request, so postCanDel later only overrides the
		// right button state. initAdapter also comes first because the response callbacks call
		// adapter.setmDatas.
		configTitle();
		initAdapter();
		doQueryVoteOptions(post_id, circle_id, isVote);
		
	}

	private void initAdapter() {
		adapter = new PostDetailListMultiItemAdapter<GraphicOrVoteItem>(
				context, mItems, multiitemLayoutId) {
			@Override
			public void convert(boolean isScroll, ViewHolder helper,final GraphicOrVoteItem item, final int position) {
				// Position 0 draws the post head; every other position draws a comment row.
				if (position == POST_HEAD_PART) {
					// Both optional areas are hidden first, then only the one that matches isVote
					// is shown again.
					helper.setVisiblity(R.id.rl_slt, View.GONE);
					helper.setVisiblity(R.id.vote_list, View.GONE);
					String headPhoto;
					String nickName;
					String createTime;
					String place;
					String praiseNum;
					String anonymous;
					String title;
					String praiseFlag;
					if (isVote) {
						helper.setVisiblity(R.id.tv_vote, View.VISIBLE);
						helper.setVisiblity(R.id.vote_list, View.VISIBLE);
						headPhoto = item.getVoteDetails().getMember()
								.getHeadPhoto();
						nickName = item.getVoteDetails().getMember()
								.getNickName();
						createTime = item.getVoteDetails().getCreateTime();
						place = item.getVoteDetails().getPlace();
						praiseNum = item.getVoteDetails().getPraiseNum();
						anonymous = item.getVoteDetails().getAnonymous();
						title = item.getVoteDetails().getTitle();
						praiseFlag = item.getVoteDetails().getPraiseFlag();
						// The vote options are rebuilt each time the head row is bound, so counts
						// changed by doVote show on the next redraw.
						addVoteOptions(helper, item);
					} else {
						helper.setVisiblity(R.id.rl_slt, View.VISIBLE);
						headPhoto = item.getGraphicDetails().getMember()
								.getHeadPhoto();
						anonymous = item.getGraphicDetails().getAnonymous();
						nickName = item.getGraphicDetails().getMember()
								.getNickName();
						createTime = item.getGraphicDetails().getCreateTime();
						place = item.getGraphicDetails().getPlace();
						praiseNum = item.getGraphicDetails().getPraiseNum();
						title = item.getGraphicDetails().getPost().getTitle();
						praiseFlag = item.getGraphicDetails().getPraiseFlag();

						NineGridlayout ivMore = helper
								.getView(R.id.iv_ngrid_layout);
						CustomImageView ivOne = helper
								.getView(R.id.iv_oneimage);
						handlerThumbnail(isScroll, ivMore, ivOne, item);
					}

					Image headImage = contructHeadImage(headPhoto);
					ImageView headView = helper.getView(R.id.iv_head);
					// The tag is the position followed by the URL, the same form loadBitmaps
					// builds to find this view with findViewWithTag.
					headView.setTag(String.valueOf(position)
							+ headImage.getUrl());
					helper.setLayoutParams(R.id.iv_head, headImage.getWidth(),
							headImage.getHeight());
					// While the list is scrolling the image is cleared instead of loaded;
					// loadBitmaps fetches the visible ones later.
					if (!isScroll) {
						loadNetPicQuickly(headImage, headView);
					} else {
						headView.setImageBitmap(null);
					}

					// An anonymous value of "1" replaces the nickname with the anonymous-user
					// label.
					if ("1".equals(anonymous)) {
						helper.setText(R.id.tv_name, "匿名用户");
					} else {
						helper.setText(R.id.tv_name, nickName);
					}
					helper.setText(R.id.tv_date, "  " + createTime);
					helper.setText(R.id.tv_position, "  " + place);
					helper.setText(R.id.tv_praise_num, praiseNum);
					helper.setText(R.id.tv_body, title);
					// A praiseFlag of "1" shows the pressed praise icon; any other value shows the
					// default one.
					if ("1".equals(praiseFlag)) {
						helper.getView(R.id.tv_praise_cz)
								.setBackgroundResource(
										R.drawable.add_chat_praise_press);
					} else {
						helper.getView(R.id.tv_praise_cz)
								.setBackgroundResource(
										R.drawable.add_chat_praise_default);
					}

					// The total stays null until a comment page with data has arrived, so the
					// label falls back to 0.
					if (item.getItemTotal() == null) {
						helper.setText(R.id.tv_revivewcounts, "评论 " + "0");
					} else {
						helper.setText(R.id.tv_revivewcounts,
								"评论 " + item.getItemTotal());
					}
					setOnClickListener(isVote, helper.getView(R.id.rl_praise), item);

					// 点击评论框
					helper.getView(R.id.rl_review).setOnClickListener(
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									showSoftInput(et_txt);
								}
							});
				} else {// 评论
					helper.setText(R.id.tv_name, item.getCommentInfo()
							.getCommenterNickName());
					helper.setText(R.id.tv_date,
							"  " + item.getCommentInfo().getCreateTime());

					// Comment avatars use the same one-eighth-screen square as the head avatar.
					Image imageUser = contructHeadTag(item);
					ImageView userView = helper.getView(R.id.iv_head);
					String userTag = imageUser.getUrl();
					userView.setTag(String.valueOf(position) + userTag);
					helper.setText(R.id.tv_body, item.getCommentInfo()
							.getCommentContent());
					helper.setLayoutParams(R.id.iv_head, imageUser.getWidth(),
							imageUser.getHeight());
					if (!isScroll) {
						loadNetPicQuickly(imageUser, userView);
					} else {
						((ImageView) helper.getView(R.id.iv_head))
								.setImageBitmap(null);
					}

					// 点击回复
					helper.getView(R.id.rl_reply).setOnClickListener(
							new View.OnClickListener() {
								// The listener keeps its own reference to the row's item and reads
								// the nickname from it when tapped.
								private GraphicOrVoteItem mItem;
								{
									mItem = item;
								}
								
								@Override
								public void onClick(View v) {
									// For nickname "Li" the box becomes "@Li: " with the cursor
									// after it; the "@" makes doComment send the text as a reply.
									String reply = "@"+ mItem.getCommentInfo().getCommenterNickName() + ": ";
									et_txt.setText(reply);
									et_txt.setSelection(reply.length());
									showSoftInput(et_txt);
								}
							});
				}
			}
		};
		vote_detail_list.setAdapter(adapter);
	}

	@Override
	protected void configTitle() {
		// The right button always gets the "more" icon; it starts invisible and is shown later
		// only to the post owner.
		rResid = R.drawable.skill_detail_more_btn;// 帖子是自己的要显示删除帖子图标
		rightState = View.INVISIBLE;

		userInfo = UserInfoHelper.getInstance().getUserInfo();

		if (isVote) {
			txtResid = R.string.topic_voting_vote_txt;
		} else {
			txtResid = R.string.topic_voting_topic_txt;
		}

		setTitleResource(R.drawable.quaririo_title_back_default, txtResid,
				rResid);
		changeTitleState(View.VISIBLE, View.VISIBLE, rightState);
	}

	@Override
	protected int getMainViewId() {
		return R.layout.vote_detail_activity;
	}

	private void calculateSingleWidth() {
		ScreenTools screenTools = ScreenTools.instance(context);
		// Left and right margins of 24 dp are removed from the screen width.
		int totalWidth = screenTools.getScreenWidth()
				- screenTools.dip2px(24);// 屏幕宽度减去左右边距
		int gap = screenTools.dip2px(4); // 网格间隔的距离

		// Three cells share the row with two gaps between them. If dip2px gives 72 and 12 on a
		// 1080-px screen, totalWidth is 1008 and each cell is (1008 - 24) / 3 = 328 px, square.
		this.singleWidth = (totalWidth - gap * 2) / 3;
		this.singleHeight = singleWidth;
	}

	@Override
	public void onBackPressed() {
		// Finishing with this result code lets the calling screen react when the detail screen
		// closes, whether by the back button or after a delete.
		finishActivityNow(QuariRioConstants.TOPIC_OR_VOTING_DETAIL_ACTIVITY_RESPONSE_CODE);
	}

	private int getImageWidth() {
		// The screen width minus 249 dp; it sizes both picture options and the coloured squares of
		// text options.
		return QuariRioApplication.SCREEN_WIDTH
				- DisplayUtil.dip2px(249.0F,
						context.getResources().getDisplayMetrics().density);
	}

	// Picture options are drawn as squares of getImageWidth on each side.
	protected Image contructTag(PostVoteOption item) {
		String url = item.getUrl();
		boolean isHead = false;

		int width = getImageWidth();
		int height = width;

		String resultUrl = contructImageUrl(url, width, height);
		return new Image(isHead, resultUrl, width, height);
	}
	
	/**投票*/
	private void doVote(String circleId, String postId, final String optionId) {
		userInfo = UserInfoHelper.getInstance().getUserInfo();
		String memberId = userInfo.getMemberId();
		if(!TextUtils.isEmpty(memberId)){
			VoteRequest vRequest = new VoteRequest();
			vRequest.setCircleId(circleId);
			vRequest.setMemberId(memberId);
			vRequest.setPostId(postId);
			vRequest.setOptionId(optionId);
			
			QuariRioHttpClient.sendMsgToServer(true, SystemConfig.CHAT_SERVEL_URL, "post/vote", vRequest, new TypeGsonHttpResponseHandler<TipsResponse>(context, false, TipsResponse.class){
				@Override
				public void onSuccess(int statusCode, TipsResponse response) {
					if(null != response && response.getTips().equals("success")){
						String vote_total_num = mItems.get(0).getVoteDetails().getVote_total_num();
						VoteDetails voteDetails = mItems.get(0).getVoteDetails();
						voteDetails.setVote_flag("1");
						List<PostVoteOption> options =voteDetails.getOptions();
						int total_num = Integer.parseInt(vote_total_num) + 1;
						voteDetails.setVote_total_num(String.valueOf(total_num));
						// The chosen option is matched by its optionId string.
						for (int i = 0; i < options.size(); i++) {
							if (options.get(i).getOptionId().equals(optionId)) {
								String voteNum = options.get(i).getVoteNum();
								int voteNumChange = Integer.parseInt(voteNum) + 1;
								options.get(i).setSelected("1");
								options.get(i).setVoteNum(String.valueOf(voteNumChange));
							}
						}
						adapter.setmDatas(mItems);
					}
				}
				@Override
				public void onFailure(int statusCode, String mErrorMsg) {
					
				}
			});
		}
	}
	
	protected void addVoteOptions(ViewHolder helper, final GraphicOrVoteItem mItem) {
		// The options are drawn by hand into the head's vote_list LinearLayout: the adapter builds
		// each option view and the views are added in order.
		List<PostVoteOption> options = mItem.getVoteDetails().getOptions();
		voteOptionAdapter = new CommonAdapter<PostVoteOption>(context, options, R.layout.item_vote_options) {
			// The total is read once when this adapter is created; doVote's redraw binds the head
			// again and creates a new adapter, so the new total is used.
			private float vote_total_num = Float.parseFloat(mItem.getVoteDetails().getVote_total_num());
			@Override
			public void convert(ViewHolder helper, PostVoteOption item, final int position) {
				final String optionId = item.getOptionId();
				float voteNum = Float.parseFloat(item.getVoteNum());
				int width = getImageWidth();
				helper.setVisiblity(R.id.fl_wz, View.GONE);
				helper.setVisiblity(R.id.fl_tp, View.GONE);
				// An option whose URL ends in ".jpg", in any letter case, is a picture option;
				// otherwise its URL text is shown inside a coloured square.
				if (item.getUrl().toLowerCase().endsWith(".jpg")) {
					// 图片选项
					Image picOption = contructTag(item);
					helper.setVisiblity(R.id.fl_tp, View.VISIBLE);
					TopicOrVotingDetailActivity.this.loadNetPicQuickly(picOption, helper.getView(R.id.tp_imv));
					if ("0".equals(item.getSelected())) {
						helper.getView(R.id.tp_check).findViewById(R.id.tp_rcheck).setBackgroundResource(R.drawable.vote_uncheck);
					} else {
						helper.getView(R.id.tp_check).findViewById(R.id.tp_rcheck).setBackgroundResource(R.drawable.vote_check);
					}
				} else {
					helper.setVisiblity(R.id.fl_wz, View.VISIBLE);
					helper.setLayoutParams(R.id.wz_tv, width, width);
					// Colours come from txt_color keyed by position + 1, so the first option uses
					// key 1.
					helper.getView(R.id.wz_tv).setBackgroundColor(Color.parseColor(QuariRioConstants.txt_color.get(position + 1)));
					setStreamTxt(helper.getView(R.id.wz_tv), item.getUrl());
					if ("0".equals(item.getSelected())) {
						helper.getView(R.id.wz_check).findViewById(R.id.wz_rcheck).setBackgroundResource(R.drawable.vote_uncheck);
					} else {
						helper.getView(R.id.wz_check).findViewById(R.id.wz_rcheck).setBackgroundResource(R.drawable.vote_check);
					}
				}
				// Both check views get the same vote listener; only the one in the visible
				// container can be tapped.
				bindOnClickListener(helper.getView(R.id.tp_check), mItem,optionId);
				bindOnClickListener(helper.getView(R.id.wz_check), mItem,optionId);

				float percent = 0;
				// A total of 0 keeps the percentage at 0 instead of dividing by it. For 3 of 8
				// votes, percent is 0.375 and the label reads "37.5%"; "#.##" keeps at most two
				// decimals, so 1 of 3 reads "33.33%".
				if ((int) vote_total_num != 0) {
					percent = voteNum / vote_total_num;
				}
				// 进度条数据设置
				ChatVoteProgressView progressView = helper.getView(R.id.cvpv);
				progressView.setColors(hm_pvc.get(0));
				progressView.setPercent(percent);

				helper.setText(R.id.tv_votes, item.getVoteNum() + "票");
				String bfenbi = new DecimalFormat("#.##")
						.format(percent * 100) + "%";
				helper.setText(R.id.tv_percent, bfenbi);
			}

			// The listener copies vote_flag, circleId and postId when the row is bound. A flag of
			// "0" asks for confirmation and then calls doVote; any other value shows the
			// already-voted message.
			private void bindOnClickListener(View v,
					final GraphicOrVoteItem mItem, final String optionId) {
				v.setOnClickListener(new View.OnClickListener() {
					final String vote_flag;
					final String circleId;
					final String postId;
					{
						vote_flag = mItem.getVoteDetails().getVote_flag();
						circleId = mItem.getVoteDetails().getCircleId();
						postId = mItem.getVoteDetails().getId();
					}
					
					@Override
					public void onClick(View v) {
						if (vote_flag.equals("0")) {
							QuariRioCustomDialog dialog = new QuariRioCustomDialog(context);
							dialog.create(null, "是否投票", null, "取消", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									MyDebug.printD("quaririo", "取消");
									dialog.dismiss();
								}
							}, "确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									doVote(circleId, postId, optionId);
									dialog.dismiss();
								}
							}).show();
						}else{
							ToastUtil.diaplayMesShort(context, "已投票");
						}
					}
				});
			}
		};
		((LinearLayout)helper.getView(R.id.vote_list)).removeAllViews();
		// Old option views were removed just above, so each bind fills the list with exactly one
		// view per option.
		for (int i = 0; i < options.size(); i++) {
			View childView = voteOptionAdapter.getView(i, null, null);
			((LinearLayout)(helper.getView(R.id.vote_list))).addView(childView);
		}
	}

	// Builds the comment author's avatar image from the comment's head photo URL, sized like the
	// post head avatar.
	protected Image contructHeadTag(GraphicOrVoteItem item) {
		String url = item.getCommentInfo().getCommenterHeadPhoto();
		boolean isHead = true;

		int width = (int) (QuariRioApplication.SCREEN_WIDTH / 8.0);
		int height = width;

		String resultUrl = contructImageUrl(url, width, height);
		return new Image(isHead, resultUrl, width, height);
	}

	@Override
	public void loadBitmaps(int mFirstVisibleItem, int mVisibleItemCount) {
		// Rows run from the first visible one through the last visible one. Any exception ends the
		// whole loop.
		for (int i = mFirstVisibleItem; i < mFirstVisibleItem
				+ mVisibleItemCount; i++) {
			// The head row is skipped because its avatar comes from the post details, not from
			// comment info.
			if (i != POST_HEAD_PART) {
				try {
					Image imageUser = contructHeadTag(mItems.get(i));
					// The tag rebuilt here matches the one convert set on the comment's avatar
					// view, so only rows currently shown are found.
					ImageView imageView = (ImageView) vote_detail_list
							.findViewWithTag(String.valueOf(i)
									+ imageUser.getUrl());
					if (imageView != null) {
						adapter.loadNetPicQuickly(imageUser, imageView);
					}
				} catch (Exception e) {
					return;
				}
			}
		}
	}

	@Override
	public void onDownPullRefresh() {
	}

	@Override
	public void onLoadingMore() {
		// Waits 300 ms, then requests the next page or ends the footer. With pageTotal 3, pages 0,
		// 1 and 2 load, and at pageId 2 the no-more-data message appears.
		mHandler = new Handler();
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (pageId < pageTotal - 1) {
					pageId = pageId + 1;
					doQueryComment(post_id, pageId);
				} else {// 没有更多数据
					vote_detail_list.onRefreshComplete();
					ToastUtil.diaplayMesShort(context, "没有更多数据");
				}
			}
		}, 300);

	}

}
