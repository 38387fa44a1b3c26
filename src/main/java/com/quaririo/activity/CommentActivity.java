/*
 * Lists the comments on one tip, whose id comes from the intent extra "tipId", and posts new
 * comments or replies to it. initData builds an adapter over mItems and loads page 0. Pull-down
 * clears mItems and reloads page 0; load-more asks for the next page while pages remain. Each
 * successful response overwrites pageId and pageTotal and appends its page to mItems, which the
 * adapter also holds. Tapping a row's reply area stores that commenter's id in replyToSomeOne,
 * which doComment later reads to pick the request type.
 */
package com.quaririo.activity;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaririo.R;
import com.quaririo.adapter.MultiItemTypeAdapter;
import com.quaririo.adapter.ViewHolder;
import com.quaririo.app.QuariRioApplication;
import com.quaririo.app.SystemConfig;
import com.quaririo.bean.AddCommentRequest;
import com.quaririo.bean.CommentContent;
import com.quaririo.bean.CommentResponseBean;
import com.quaririo.bean.Image;
import com.quaririo.bean.RequestNewPages;
import com.quaririo.bean.TipsResponse;
import com.quaririo.constant.QuariRioConstants;
import com.quaririo.listener.OnRefreshListener;
import com.quaririo.ui.view.customview.QuariRioRefreshListView;
import com.quaririo.utils.AppUtil;
import com.quaririo.utils.ToastUtil;
import com.quaririo.utils.UserInfoHelper;
import com.quaririo.utils.http.QuariRioHttpClient;
import com.quaririo.utils.http.TypeGsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

public class CommentActivity extends AbsBaseFragmentActivity implements
		OnRefreshListener {
	private QuariRioRefreshListView comment_list;
	private TextView tv_submit;
	private EditText et_txt;

	private MultiItemTypeAdapter<CommentContent> adapter;
	/**
	 * Backing list shared with the adapter; it is cleared before every page-0 reload so the
	 * results replace the old rows rather than append to them.
	 */
	private List<CommentContent> mItems = new ArrayList<CommentContent>();
	/**
	 * There is one layout, and getItemViewType always returns 0, the index into this array.
	 */
	private int[] multiitemLayoutId = new int[] { R.layout.item_review };
	private String tipId;
	private Handler mHandler;
	/**
	 * These hold the server-reported current page and page count. For example, with pageTotal 3,
	 * load-more can fetch pages 1 and 2 after page 0.
	 */
	private int pageId, pageTotal;
	/**
	 * Commenter id of the last tapped reply row; only the reply click listener assigns it.
	 */
	private String replyToSomeOne;

	@Override
	protected void initView() {
		bt_left = (Button) findViewById(R.id.bt_left);
		bt_right = (Button) findViewById(R.id.bt_right);
		tv_middle = (TextView) findViewById(R.id.tv_middle);
		tv_submit = (TextView) findViewById(R.id.tv_submit);
		et_txt = (EditText) findViewById(R.id.et_txt);
		comment_list = (QuariRioRefreshListView) findViewById(R.id.comment_list);
	}

	@Override
	protected void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.tv_submit:
			String comments = et_txt.getText().toString().trim();
			if (!TextUtils.isEmpty(comments)) {
				doComment(comments);
			} else {
				ToastUtil.diaplayMesShort(context, "回复内容不能为空");
			}
			break;
		case R.id.bt_left:
			onBackPressed();
		default:
			break;
		}

	}

	@Override
	protected void setOnClickListener() {
		bt_left.setOnClickListener(this);
		tv_submit.setOnClickListener(this);
	}

	/**
	 * Head images are square, one eighth of the screen width. A 1080 px screen gives 135x135, and
	 * those sizes are passed to contructImageUrl.
	 */
	protected Image contructHeadTag(CommentContent item) {
		String url = item.getCommenterHeadPhoto();
		boolean isHead = true;
		int width = (int) (QuariRioApplication.SCREEN_WIDTH / 8.0);
		int height = width;
		String resultUrl = contructImageUrl(url, width, height);
		return new Image(isHead, resultUrl, width, height);
	}

	@Override
	protected void initData() {
		configTitle();
		tipId = getIntent().getStringExtra("tipId");
		comment_list.setOnRefreshListener(this);
		et_txt.requestFocus();
		adapter = new MultiItemTypeAdapter<CommentContent>(context, mItems,
				multiitemLayoutId) {
			@Override
			public int getItemViewType(int position) {
				return 0;
			}

			@Override
			public void convert(boolean isScroll, ViewHolder helper,
					final CommentContent item, int position) {
				// 填充内容
				helper.setText(R.id.tv_name, item.getCommenterNickName());
				helper.setText(R.id.tv_date, " " + item.getCreateTime());
				final Image imageUser = contructHeadTag(item);
				ImageView userView = helper.getView(R.id.iv_head);
				String userTag = imageUser.getUrl();
				// The tag joins the position and the URL, so position 3 with URL "u" gives "3u".
				// loadBitmaps rebuilds the same key to find this view.
				userView.setTag(String.valueOf(position) + userTag);
				helper.setText(R.id.tv_body, item.getCommentContent());
				helper.setLayoutParams(R.id.iv_head, imageUser.getWidth(),
						imageUser.getHeight());
				// 加载图片
				if (!isScroll) {
					loadNetPicQuickly(imageUser, userView);
				} else {
					((ImageView) helper.getView(R.id.iv_head))
							.setImageBitmap(null);
				}
				helper.getView(R.id.rl_reply).setOnClickListener(new View.OnClickListener() {
					// The listener keeps its own reference to the item bound to this row.
					private CommentContent mItem;
					{
						mItem=item;
					}
					@Override
					public void onClick(View v) {
						String reply = "@" + mItem.getCommenterNickName() + ": ";
						replyToSomeOne = mItem.getCommenterId();
						et_txt.setText(reply);
						// Moves the cursor past the "@name: " prefix so typing continues after it.
						et_txt.setSelection(reply.length());
						showSoftInput(et_txt);
					}
				});
			}
		};
		comment_list.setAdapter(adapter);
		doQueryComment(tipId, 0);
	}

	@Override
	protected void configTitle() {
		tv_middle.setText(R.string.add_comment_title);
	}

	@Override
	protected int getMainViewId() {
		return R.layout.comment_activity;
	}

	@Override
	public void loadBitmaps(int mFirstVisibleItem, int mVisibleItemCount) {
		// Walks the visible positions and rebuilds each row's tag. Any exception, such as a
		// position beyond mItems, ends the pass silently.
		try {
			for (int i = mFirstVisibleItem; i < mFirstVisibleItem
					+ mVisibleItemCount; i++) {
				Image imageUser = contructHeadTag(mItems.get(i));
				ImageView imageView = (ImageView) comment_list
						.findViewWithTag(String.valueOf(i)
								+ imageUser.getUrl());
				// The view is null when no on-screen row carries that tag.
				if (imageView != null) {
					adapter.loadNetPicQuickly(imageUser, imageView);
				}
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onDownPullRefresh() {
		mHandler = new Handler();
		// Runs after a 300 ms delay; clearing first makes the page-0 result replace the list.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mItems.clear();
				doQueryComment(tipId, 0);
			}
		}, 300);
	}

	@Override
	public void onLoadingMore() {
		mHandler = new Handler();
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// With pageId 1 and pageTotal 3, page 2 is fetched. At pageId 2 the indicator is
				// stopped and a toast says there is no more.
				if (pageId < pageTotal - 1) {
					pageId++;
					doQueryComment(tipId, pageId);
				} else {
					comment_list.onRefreshComplete();
					ToastUtil.diaplayMesShort(context, "没有更多数据");
				}
			}
		}, 300);
	}

	/**
	 * Only the page number is sent. The success handler then takes pageId from the response, not
	 * from curPageId.
	 */
	protected void doQueryComment(String id, final int curPageId) {
		RequestNewPages requestParams = new RequestNewPages();
		requestParams.setCurPage(String.valueOf(curPageId));

		QuariRioHttpClient.sendMsgToServer(false,
				SystemConfig.COMMENT_SERVEL_URL, id, requestParams,
				new TypeGsonHttpResponseHandler<CommentResponseBean>(context,
						false, CommentResponseBean.class) {
					@Override
					public void onSuccess(int statusCode,
							CommentResponseBean response) {
						if (response != null) {
							pageId = Integer.parseInt(response.getPageId());
							pageTotal = Integer.parseInt(response
									.getPageTotal());
							List<CommentContent> pageContent = response
									.getPageContent();
							if (AppUtil.listHasData(pageContent)) {
								mItems.addAll(pageContent);
							} else {
								// The empty-result toast appears only for page 0. An empty later
								// page just ends the refresh.
								if (pageId == 0) {
									ToastUtil.diaplayMesShort(
											context.getApplicationContext(),
											"暂无评论");
								}
							}
							adapter.setmDatas(mItems);
							comment_list.onRefreshComplete();
						}
					}

					@Override
					public void onFailure(int statusCode, String mErrorMsg) {
						if (curPageId > 0) {
							// A failed load-more rolls pageId back so the next attempt asks for
							// the same page. For example, a failure on page 2 restores pageId to
							// 1.
							pageId = curPageId - 1;
						}
						comment_list.onRefreshComplete();
						ToastUtil.diaplayMesShort(context, mErrorMsg);
					}
				});

	}

	private void doComment(String comments) {
		// Posting needs a non-empty member id; otherwise the method does nothing and shows no
		// message.
		userInfo = UserInfoHelper.getInstance().getUserInfo();
		String memberId = userInfo.getMemberId();
		if(!TextUtils.isEmpty(memberId)){
			AddCommentRequest acRequest = new AddCommentRequest();
			acRequest.setCommenterId(memberId);
			acRequest.setCommentObjectId(tipId);
			// The type is chosen by whether the text contains "@" and a reply row was tapped. The
			// reply target is whatever id the last tapped row stored.
			if (!comments.contains("@") || replyToSomeOne == null) {
				acRequest.setType("comment");
			} else {
				acRequest.setType("reply");
				acRequest.setReplyToSomeOne(replyToSomeOne);
			}
			acRequest.setCommentContent(comments);
			QuariRioHttpClient.sendMsgToServer(true,
					SystemConfig.COMMENT_SERVEL_URL, "", acRequest,
					new TypeGsonHttpResponseHandler<TipsResponse>(context, false,
							TipsResponse.class) {
						@Override
						public void onSuccess(int statusCode, TipsResponse response) {
							if (response != null) {
								// Only a tips value of "success" clears the input, hides the
								// keyboard and reloads from page 0. Any other value leaves the
								// text in place.
								if ("success".equals(response.getTips())) {
									et_txt.setText("");
									closeSoftInput(et_txt);
									mItems.clear();
									doQueryComment(tipId, 0);
								}
							}
						}
					
						@Override
						public void onFailure(int statusCode, String mErrorMsg) {
							ToastUtil.diaplayMesShort(context, mErrorMsg);
						}
					});
		}
	}

	@Override
	public void onBackPressed() {
		// Finishes with the comment response code, both from the system back key and from bt_left.
		finishActivityNow(QuariRioConstants.COMMENT_ACTIVITY_RESPONSE_CODE);
	}
}
