/*
 * Base for a post-detail list whose first row has one view type and every later row another, with
 * helpers that lay out a post's images and handle praise taps. handlerThumbnail hides both image
 * views while the list scrolls; otherwise it shows one sized single image or a nine-grid,
 * depending on the image count. A tap on a single image opens ImagePagerActivity for a result.
 * setOnClickListener wires a praise view to doPraise, which sends a praise request and, on a
 * "success" tip, flips the praise flag, moves the count by one and writes both back to the item
 * and the view.
 */
package com.quaririo.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaririo.R;
import com.quaririo.activity.ImagePagerActivity;
import com.quaririo.app.SystemConfig;
import com.quaririo.bean.ChatListBean;
import com.quaririo.bean.ChatPraiseRequest;
import com.quaririo.bean.GraphicOrVoteItem;
import com.quaririo.bean.Image;
import com.quaririo.bean.TipsResponse;
import com.quaririo.constant.QuariRioConstants;
import com.quaririo.ui.view.customview.CustomImageView;
import com.quaririo.ui.view.customview.NineGridlayout;
import com.quaririo.utils.ScreenTools;
import com.quaririo.utils.UserInfoHelper;
import com.quaririo.utils.http.QuariRioHttpClient;
import com.quaririo.utils.http.TypeGsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

public abstract class PostDetailListMultiItemAdapter<T> extends
		MultiItemTypeAdapter<T> {
	
	/**
	 * View types from getItemViewType: TYPE_1 for row 0 only, TYPE_2 for every other row.
	 */
	private final int TYPE_1 = 0;
	private final int TYPE_2 = 1;
	/**
	 * Flag values compared as strings; IS_PRAISE marks an item the user has praised and NOR_PARISE
	 * one not praised.
	 */
	protected final String IS_VOTE = "1";
	protected final String IS_PRAISE = "1";
	protected final String NOR_PARISE = "0";
	protected final String IS_ANONYMOUS = "1";

	public PostDetailListMultiItemAdapter(Context context, List<T> mDatas,
			int[] itemLayoutId) {
		super(context, mDatas, itemLayoutId);
	}

	/**
	 * 根据item的位置获取item的类型
	 */
	@Override
	public int getItemViewType(int position) {
		// For example, position 0 gives TYPE_1 and position 3 gives TYPE_2.
		return position == 0 ? TYPE_1 : TYPE_2;
	}
	
	/**
	 * 对单图，多图进行处理，如果isScroll为true，则隐藏，否则根据List<Image>的size进行处理
	 * @param isScroll
	 * @param ivMore
	 * @param ivOne
	 * @param item
	 */
	public void handlerThumbnail(boolean isScroll, NineGridlayout ivMore, CustomImageView ivOne, ChatListBean item){
		// While the list scrolls, no image is bound and both views are hidden.
		if (isScroll) {
			ivMore.setVisibility(View.GONE);
			ivOne.setVisibility(View.GONE);
		} else {
			List<Image> itemList = item.getLists();
			// A null list returns without touching visibility, so both views keep whatever state
			// the recycled row already had.
			if (itemList == null)
				return;
			if (itemList.isEmpty()) {
				ivMore.setVisibility(View.GONE);
				ivOne.setVisibility(View.GONE);
			} else {
				// Exactly one image goes to the single view, sized by handlerOneImage; two or more
				// go to the grid.
				if (itemList.size() == 1) {
					// 显示单张图片
					ivMore.setVisibility(View.GONE);
					ivOne.setVisibility(View.VISIBLE);
					handlerOneImage(ivOne, itemList.get(0));
				} else {
					// 显示多张图片
					ivMore.setVisibility(View.VISIBLE);
					ivOne.setVisibility(View.GONE);
					ivMore.setImagesData(itemList);
				}
			}
		}
	}
	
	/**
	 * Same branching as the ChatListBean overload, applied to a GraphicOrVoteItem's image list.
	 */
	public void handlerThumbnail(boolean isScroll, NineGridlayout ivMore, CustomImageView ivOne, GraphicOrVoteItem item){
		if (isScroll) {
			ivMore.setVisibility(View.GONE);
			ivOne.setVisibility(View.GONE);
		} else {
			List<Image> itemList = item.getLists();
			if (itemList == null)
				return;
			if (itemList.isEmpty()) {
				ivMore.setVisibility(View.GONE);
				ivOne.setVisibility(View.GONE);
			} else {
				if (itemList.size() == 1) {
					// 显示单张图片
					ivMore.setVisibility(View.GONE);
					ivOne.setVisibility(View.VISIBLE);
					handlerOneImage(ivOne, itemList.get(0));
				} else {
					// 显示多张图片
					ivMore.setVisibility(View.VISIBLE);
					ivOne.setVisibility(View.GONE);
					ivMore.setImagesData(itemList);
				}
			}
		}
	}
	
	/**
	 * Width is the screen width less a fixed margin, 207dp for portrait or square images and 170dp
	 * for landscape ones. Height keeps the original aspect ratio: an original of 100 by 200 counts
	 * as portrait, and showHeight comes out as 2.0 times showWidth.
	 */
	private void handlerOneImage(CustomImageView ivOne, final Image image) {
		ScreenTools screentools = ScreenTools.instance(context);
		int imageWidth = screentools.dip2px(image.getOriginalWidth());
		int imageHeight = screentools.dip2px(image.getOriginalHeight());
		int showWidth, showHeight;
		if (imageWidth <= imageHeight) {
			showWidth = screentools.getScreenWidth() - screentools.dip2px(207);
			showHeight = (int) ((imageHeight / (imageWidth * 1.0)) * showWidth);
		} else {
			showWidth = screentools.getScreenWidth() - screentools.dip2px(170);
			showHeight = (int) ((imageHeight / (imageWidth * 1.0)) * showWidth);
		}
		ViewGroup.LayoutParams layoutparams = ivOne.getLayoutParams();
		layoutparams.height = showHeight;
		layoutparams.width = showWidth;
		ivOne.setLayoutParams(layoutparams);

		ivOne.setClickable(true);
		ivOne.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ivOne.setImageUrl(image.getUrl());
		ivOne.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ArrayList<String> urls = new ArrayList<String>();
				int position = 0;
				// The pager gets a one-element list holding the original URL with "#" and the rate
				// appended, and index 0.
				urls.add(image.getOriginalUrl()+"#"+image.getRate());
				// The context must be a FragmentActivity, since the pager is started from it for a
				// result with IMAGE_PAGER_ACTIVITY_REQUEST_CODE; any other Context type fails the
				// cast when the tap happens.
				Intent intent = new Intent(context, ImagePagerActivity.class);
				intent.putExtra("image_urls", urls);
				intent.putExtra("image_index", position);
				((FragmentActivity) context).startActivityForResult(intent, QuariRioConstants.IMAGE_PAGER_ACTIVITY_REQUEST_CODE);
			}
		});
	}
	
	/**
	 * The item is captured in the listener's initializer when the row is bound. Only a view whose
	 * id is rl_praise triggers doPraise, and any other id is ignored.
	 */
	protected  void setOnClickListener(final View view, final ChatListBean item){
		view.setOnClickListener(new View.OnClickListener() {
			
			private ChatListBean data;
			{
				this.data = item;
			}
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.rl_praise:
					doPraise(view, data);
					break;
				}

			}
		});
	}
	
	/**
	 * isVote is passed on to doPraise to pick the vote details or the graphic details of the item.
	 */
	protected  void setOnClickListener(final boolean isVote,final View view, final GraphicOrVoteItem item){
		view.setOnClickListener(new View.OnClickListener() {
			
			private GraphicOrVoteItem data;
			{
				this.data = item;
			}
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.rl_praise:
					doPraise(isVote, view, data);
					break;
				}
			}
		});
	}
	
	/**
	 * 点赞或取消赞功能
	 * @param isVote 是否是投票
	 * @param view
	 * @param data
	 */
	private void doPraise(final boolean isVote,final View view, final GraphicOrVoteItem data) {
		String memeberId = UserInfoHelper.getInstance().getUserInfo().getMemberId();
		String postId = "";
		final String praiseNum, praiseFlag;
		// The post id, count and flag come from the vote details when isVote is true, and from the
		// graphic details otherwise. Each call keeps its own count and flag for its callback.
		if(isVote){
			postId = data.getVoteDetails().getId();
			praiseNum = data.getVoteDetails().getPraiseNum();
			praiseFlag = data.getVoteDetails().getPraiseFlag();
		}else{
			postId = data.getGraphicDetails().getId();
			praiseNum = data.getGraphicDetails().getPraiseNum();
			praiseFlag = data.getGraphicDetails().getPraiseFlag();
		}
		// Nothing is sent without a member id or a post id.
		if(TextUtils.isEmpty(memeberId)||TextUtils.isEmpty(postId))
			return;
		ChatPraiseRequest cpRequest = new ChatPraiseRequest();
		cpRequest.setMemberId(memeberId);
		cpRequest.setPostId(postId);
		// Posts to the chat server's praise action; onFailure does nothing, so the view and the
		// item stay as they were.
		QuariRioHttpClient.sendMsgToServer(true,
				SystemConfig.CHAT_SERVEL_URL, "praise", cpRequest,
				new TypeGsonHttpResponseHandler<TipsResponse>(context, false, TipsResponse.class) {

					@Override
					public void onSuccess(int statusCode,
							TipsResponse response) {
						// Only a response whose tips equal "success" changes anything, and the
						// flag decides the direction: count "12" with flag "1" becomes 11 with
						// flag "0", and "12" with "0" becomes 13 with "1".
						if(response !=null && "success".equals(response.getTips())){
							TextView num = (TextView) view.findViewById(R.id.tv_praise_num);
							// Integer.parseInt throws if the stored count is not a decimal
							// integer.
							totalPraiseNums = Integer.parseInt(praiseNum);
							String isPraise;
							if(IS_PRAISE.equals(praiseFlag)){
								totalPraiseNums--;
								view.findViewById(R.id.tv_praise_cz).setBackgroundResource(R.drawable.add_chat_praise_default);
								isPraise = NOR_PARISE;
							}else{
								totalPraiseNums++;
								view.findViewById(R.id.tv_praise_cz).setBackgroundResource(R.drawable.add_chat_praise_press);
								isPraise = IS_PRAISE;
							}
							// The new flag and count are written back into the same details object
							// the values were read from, so the next bind and the next tap start
							// from them.
							if(isVote){
								data.getVoteDetails().setPraiseFlag(isPraise);
								data.getVoteDetails().setPraiseNum(""+totalPraiseNums);
							}else{
								data.getGraphicDetails().setPraiseFlag(isPraise);
								data.getGraphicDetails().setPraiseNum(""+totalPraiseNums);
							}
							num.setText(""+totalPraiseNums);
						}
					}

					@Override
					public void onFailure(int statusCode, String mErrorMsg) {
						
					}
				});
	}
	
	/**
	 * The count that the success callback of doPraise computes. The count and flag it starts from
	 * are that call's own, so a second tap before the first reply cannot change them.
	 */
	protected int totalPraiseNums;
	
	/**
	 * 点赞或取消赞功能
	 * @param view
	 * @param data
	 */
	private void doPraise(final View view, final ChatListBean data) {
		// Only the member id is checked here; the post id comes straight from data.getId().
		String memeberId = UserInfoHelper.getInstance().getUserInfo().getMemberId();
		if(TextUtils.isEmpty(memeberId))
			return;
		ChatPraiseRequest cpRequest = new ChatPraiseRequest();
		cpRequest.setMemberId(memeberId);
		cpRequest.setPostId(data.getId());
		QuariRioHttpClient.sendMsgToServer(true,
				SystemConfig.CHAT_SERVEL_URL, "praise", cpRequest,
				new TypeGsonHttpResponseHandler<TipsResponse>(context, false, TipsResponse.class) {

			@Override
			public void onSuccess(int statusCode,
					TipsResponse response) {
				// Unlike the other overload, this one reads the count and flag from the item when
				// the reply arrives, not when the tap happens; "1" counts as praised and anything
				// else as not praised.
				if(response !=null && "success".equals(response.getTips())){
					TextView num = (TextView) view.findViewById(R.id.tv_praise_num);
					int praiseNum = Integer.parseInt(data.getPraiseNum());
					String praiseFlag = data.getPraiseFlag();
					if("1".equals(praiseFlag)){
						praiseNum--;
						view.findViewById(R.id.tv_praise_cz).setBackgroundResource(R.drawable.add_chat_praise_default);
						praiseFlag = "0";
					}else{
						praiseNum++;
						view.findViewById(R.id.tv_praise_cz).setBackgroundResource(R.drawable.add_chat_praise_press);
						praiseFlag = "1";
					}
					// The view and the item get the same new values, so a rebind shows what the
					// tap produced.
					num.setText(""+praiseNum);
					data.setPraiseFlag(praiseFlag);
					data.setPraiseNum(""+praiseNum);
				}
			}
			
			@Override
			public void onFailure(int statusCode, String mErrorMsg) {
				
			}
		});
	}
}
