/*
 * Shows the first page of a tip's detail: newInstance copies the fields of a SkillDetailResponse
 * into string arguments, and onCreate turns the picture size into a height-to-width ratio.
 * initData fills in the text, thumbnail, avatar and the praise and collect icons. A praise or
 * collect click sends a request, and only on success does it toggle the count, the icon and the
 * flag kept in the argument bundle. The picture and the next arrow call the host's IGoNextPic
 * listener, the comment area opens the comment screen, and the avatar opens another member's page.
 */
package com.quaririo.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaririo.R;
import com.quaririo.activity.CommentActivity;
import com.quaririo.activity.TaInfomationActivity;
import com.quaririo.app.QuariRioApplication;
import com.quaririo.app.SystemConfig;
import com.quaririo.bean.AsyncHttpRequestBase;
import com.quaririo.bean.FocusContent;
import com.quaririo.bean.SkillDetailResponse;
import com.quaririo.bean.TipsResponse;
import com.quaririo.constant.QuariRioConstants;
import com.quaririo.utils.DisplayUtil;
import com.quaririo.utils.MyDebug;
import com.quaririo.utils.NetImageHandle;
import com.quaririo.utils.UserInfoHelper;
import com.quaririo.utils.http.QuariRioHttpClient;
import com.quaririo.utils.http.TypeGsonHttpResponseHandler;

@SuppressLint("InflateParams")
public class SkillDetailFirstFragment extends SimpleBaseFragment {

	private ImageView img_head,img_pic;
	private TextView tv_nickname,tv_createtime,tv_themename,tv_content;
	private TextView tv_love,tv_review,tv_save;
	private ImageView cz_love,cz_save;
	private RelativeLayout rl_love,rl_review,rl_save;
	private ImageView iv_next;
	
	/**
	 * Stays 0 when the width argument is 0, which makes the main picture's computed height 0.
	 */
	private float h_divide_w;// 图片 高/宽 比例
	private int srcWidth;// 原始图的大小
	private int srcHeight;
	 
	private Bundle bundle;
	
	/**
	 * Index 0 is the default icon and index 1 the pressed one, picked by the "1" or other flag in
	 * the bundle.
	 */
	private final int[] love = {R.drawable.skill_detail_love_default,R.drawable.skill_detail_love_press};
	private final int[] save = {R.drawable.skill_detail_save_default,R.drawable.skill_detail_save_press};

	public void setOnGoNextPicListener(IGoNextPic onGoNextPicListener) {
		this.onGoNextPicListener = onGoNextPicListener;
	}
	/**
	 * @category 实现跳转到下一张图片
	 */
	private IGoNextPic onGoNextPicListener;
	
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bundle = getArguments();
		if(bundle != null) {
			// Width and height must be decimal strings, because null or non-numeric text throws
			// NumberFormatException; for example, "600" and "900" give a ratio of 1.5.
			srcWidth = Integer.parseInt(bundle.getString("width"));
			srcHeight = Integer.parseInt(bundle.getString("height"));
			if(srcWidth != 0) {
				h_divide_w = srcHeight / (float)srcWidth;
			}
		}
	}
	
    /**
     * Left empty and without a super call, so the base refreshFragment never runs from visibility
     * changes and the hint is not recorded.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
    	
    }
    
	/**
	 * Counts and flags are all stored as strings, which later code parses back to ints; only
	 * "preview" is stored as a boolean.
	 */
	public static SkillDetailFirstFragment newInstance(SkillDetailResponse sdResponse) {
		Bundle bundle = new Bundle();
        bundle.putString("tipId",sdResponse.getTipId());
        bundle.putString("categoryName",sdResponse.getCategoryName());
        bundle.putString("thumbnail", sdResponse.getThumbnail());
        bundle.putString("width", sdResponse.getOriginalFirstPictureWidth());
        bundle.putString("height", sdResponse.getOriginalFirstPictureHeight());
        bundle.putString("memberPhoto",sdResponse.getMemberPhoto());
        bundle.putString("memberNickName", sdResponse.getMemberNickName());
        bundle.putString("commentsNum", sdResponse.getCommentsNum());
        bundle.putString("praiseNum", sdResponse.getPraiseNum());
        bundle.putString("collectNum", sdResponse.getCollectNum());
        bundle.putString("forwardNum", sdResponse.getForwardNum());
        bundle.putString("isPraise", sdResponse.getIsPraise());
        bundle.putString("isCollect", sdResponse.getIsCollect());
        bundle.putString("title",sdResponse.getTitle());
        bundle.putBoolean("preview", sdResponse.isPreview());
        bundle.putString("createTimeStr", sdResponse.getCreateTimeStr());
        bundle.putString("memberId", sdResponse.getMemberId());
        
        bundle.putString("h5url",sdResponse.getShareUrl());
        bundle.putString("imgurl",sdResponse.getShareImgUrl());
        bundle.putString("describe",sdResponse.getShareTipsMsg());
        SkillDetailFirstFragment firstFragment = new SkillDetailFirstFragment();
        firstFragment.setArguments(bundle);
        return firstFragment;
    }
	
	@Override
	protected void initView(LayoutInflater inflater) {
		// Inflated without a parent because the base onCreateView hands the view to the container;
		// every lookup below relies on currentView being assigned first.
		currentView = inflater.inflate(R.layout.skill_detail_first_fragment,null);
		tv_themename = (TextView)findViewById(R.id.tv_themename);
		tv_nickname = (TextView)findViewById(R.id.tv_nickname);
		tv_createtime = (TextView)findViewById(R.id.tv_createtime);
		tv_content = (TextView)findViewById(R.id.tv_content);
		
		tv_love = (TextView)findViewById(R.id.tv_love);
		tv_review = (TextView)findViewById(R.id.tv_review);
		tv_save = (TextView)findViewById(R.id.tv_save);
		
		cz_love = (ImageView)findViewById(R.id.cz_love);
		cz_save = (ImageView)findViewById(R.id.cz_save);
		
		img_pic = (ImageView)findViewById(R.id.iv_pic);
		img_head = (ImageView)findViewById(R.id.img_head);
		
		rl_love = (RelativeLayout)findViewById(R.id.rl_love);
		rl_review = (RelativeLayout)findViewById(R.id.rl_review);
		rl_save = (RelativeLayout)findViewById(R.id.rl_save);
		
		// Clearing the picture makes loadFirstThumbnail's empty-drawable check pass the first time
		// it runs.
		img_pic.setImageDrawable(null);
		iv_next = (ImageView)findViewById(R.id.iv_next);
	}

	@Override
	protected void setOnListener() {
		rl_love.setOnClickListener(this);
		rl_review.setOnClickListener(this);
		rl_save.setOnClickListener(this);
		iv_next.setOnClickListener(this);
		img_head.setOnClickListener(this);
		img_pic.setOnClickListener(this);
	}
	
    @Override
	protected int getImageWidth(boolean isHead) {
		int width = 0;
		if(isHead) {
			// The head width is the screen width less a 10 dp margin, divided by 8.8; for example,
			// 1080 px less a 30 px margin gives 1050 / 8.8, truncated to 119.
			width = (int) ((QuariRioApplication.SCREEN_WIDTH - DisplayUtil.dip2px(10,context.getResources().getDisplayMetrics().density)) / 8.8);
		} else {
			width = QuariRioApplication.SCREEN_WIDTH - DisplayUtil.dip2px(10,context.getResources().getDisplayMetrics().density);
		}
		return width;
	}
    
	@Override
	protected void initData() {
		if(bundle != null) {
			tv_nickname.setText(bundle.getString("memberNickName"));
			tv_themename.setText(bundle.getString("categoryName"));
			tv_createtime.setText(bundle.getString("createTimeStr"));
			tv_content.setText(bundle.getString("title"));
			
			tv_love.setText(bundle.getString("praiseNum"));
			tv_review.setText(bundle.getString("commentsNum"));
			tv_save.setText(bundle.getString("collectNum"));
			
			loadFirstThumbnail();
			loadBtnBackground("isPraise", cz_love, love);
			loadBtnBackground("isCollect", cz_save, save);
			// The avatar is loaded square, because loadSkillFirstPageNetPic makes the height equal
			// the width when isHead is true.
			loadSkillFirstPageNetPic(true,img_head, bundle.getString("memberPhoto"), h_divide_w);
		}
	}

	@Override
	protected void onClickEvent(View v) {
		// Only the praise and collect cases fall through to doPraiseOrSave; every other handled
		// case returns early.
		String type = null;
		switch (v.getId()) {
		case R.id.rl_love:
			MyDebug.printD("quaririo", "点赞");
			type = "praise";
			break;
		case R.id.rl_review:
			MyDebug.printD("quaririo", "评论");
			Intent intent = new Intent(context,CommentActivity.class);
			intent.putExtra("tipId", bundle.getString("tipId"));
			((FragmentActivity)context).startActivityForResult(intent,QuariRioConstants.COMMENT_ACTIVITY_REQUEST_CODE);
			return;
		case R.id.rl_save:
			MyDebug.printD("quaririo", "收藏");
			type = "collect";
			break;
		case R.id.iv_next:
		// The next arrow and the main picture both move to the next picture.
		case R.id.iv_pic:
			if(onGoNextPicListener != null) {
				onGoNextPicListener.goToNextPic();
			}
			return;
		case R.id.img_head:
			Intent goTaPage = new Intent(context,TaInfomationActivity.class);
			Bundle taBundle = new Bundle();
			FocusContent taInfo = new FocusContent();
			taInfo.setHeadPhoto(bundle.getString("memberPhoto"));
			taInfo.setNickName(bundle.getString("memberNickName"));
			taInfo.setId(bundle.getString("memberId"));
			taBundle.putSerializable("ta", taInfo);
			goTaPage.putExtras(taBundle);
			goTaPage.putExtra("where", "tips");
			userInfo = UserInfoHelper.getInstance().getUserInfo();
			if(userInfo != null) {
				String memberID = userInfo.getMemberId();
				// Navigation happens only when someone is logged in and the avatar belongs to
				// another member.
				if(!memberID.equals(taInfo.getId())) {
					((FragmentActivity)context).startActivityForResult(goTaPage,QuariRioConstants.TA_INFORMATION_ACTIVITY_REQUEST_CODE);
				}
			}
			return;
		default:
			break;
		}
		doPraiseOrSave(type);
	}
	
	private void doPraiseOrSave(final String type) {
		userInfo = UserInfoHelper.getInstance().getUserInfo();
		if(userInfo != null) {
			if(bundle != null) {
				final String memberId = userInfo.getMemberId();
				String topicId = bundle.getString("tipId");//话题id
				// The request path is memberId/type/tipId, for example "42/praise/7".
				String func = memberId + "/" + type + "/" + topicId;
				QuariRioHttpClient.sendMsgToServer(true,SystemConfig.TIPS_SERVEL_URL,func,(AsyncHttpRequestBase)null,
						new TypeGsonHttpResponseHandler<TipsResponse>(context, false, TipsResponse.class) {
							@Override
							public void onSuccess(int statusCode,
									TipsResponse response) {
								MyDebug.printD("quaririo", "点赞或者保存回来");
								// The count and icon change only after the server replies with
								// success; on failure the screen stays as it was.
								if(type.equals("praise")) {
									changeBackground("isPraise", tv_love, cz_love, love);
								} else if(type.equals("collect")) {
									changeBackground("isCollect", tv_save, cz_save, save);
								}
							}
							@Override
							public void onFailure(int statusCode, String mErrorMsg) {
								
							}
				});
			}
		}
	}
	
	private void loadBtnBackground(String key,ImageView cv,int[] resId) {
		// A flag of "1" means the action is already done, and any other number means it is not; a
		// missing key throws NumberFormatException.
		int flag = Integer.parseInt(bundle.getString(key));
		boolean areadyClick = flag == 1;
		if(areadyClick) {
			cv.setImageResource(resId[1]);
		} else {
			cv.setImageResource(resId[0]);
		}
	}
	
	private void changeBackground(String key,TextView tv,ImageView cv,int[] resId) {
		// The count is read back from the TextView, so a label such as "5" with isPraise "0"
		// becomes "6" with the pressed icon and flag "1", and clicking again returns it to "5".
		int nums = Integer.parseInt(tv.getText().toString().trim());
		int flag = Integer.parseInt(bundle.getString(key));
		boolean areadyClick = flag == 1;
		if(areadyClick) {
			tv.setText(String.valueOf(nums-1));    
			cv.setImageResource(resId[0]);
		} else {
			tv.setText(String.valueOf(nums+1));     
			cv.setImageResource(resId[1]);
		}
		bundle.putString(key, areadyClick ? "0" : "1");
	}
	
	private void loadSkillFirstPageNetPic(boolean isHead,ImageView imgView, String url, float h_divide_w) {
		NetImageHandle.ImageInfo imageInfo = NetImageHandle.getInstance(context).new ImageInfo();
		imageInfo.width = getImageWidth(isHead);
		String imageUrl = null;
		if(isHead) {
			imageInfo.height = imageInfo.width;
			imageUrl = contructImageUrl(url, imageInfo.width, imageInfo.height);
			imageInfo.type = NetImageHandle.IS_HEAD;
		} else {
			// The main picture's height follows the stored ratio; for example, a width of 1050 and
			// a ratio of 1.5 give a height of 1575.
			imageInfo.height = (int) (imageInfo.width * h_divide_w);
			imageUrl = contructImageUrl(url, imageInfo.width, imageInfo.height);
			imageInfo.type = NetImageHandle.IS_MAIN_PIC;
		}
		imgView.setTag(imageUrl);
		// The view is sized before the request starts, so it already takes up its final space
		// while the image loads.
		ViewGroup.LayoutParams params = imgView.getLayoutParams();
		params.width = imageInfo.width;
		params.height = imageInfo.height;
		imgView.setLayoutParams(params);
		NetImageHandle.getInstance(context).getNetPic(imageUrl, imgView, imageInfo);
	}
	
	/**
	 * 加载第一页缩略图
	 */
	public void loadFirstThumbnail() {
        // Loading is skipped when the picture already shows a drawable.
        if(img_pic.getDrawable() == null) {
			String url = bundle.getString("thumbnail");
			if(url != null) {
				// Preview thumbnails are read as local files, with the height 1.08 times the
				// width; for example, a width of 1050 gives a height of 1134.
				if(bundle.getBoolean("preview", false)){
					int width = getImageWidth(false);
					loadFdImage(img_pic,url,width,(int)(width * 1.08));
				} else {
					// A ratio taller than the screen's ratio is replaced by the browsing maximum,
					// and this overwrites the field for later use.
					if(Float.compare(h_divide_w, QuariRioApplication.SCREEN_H_W_RATIO) > 0) {
						h_divide_w = QuariRioApplication.IMAGE_BROWSING_H_DIVIDE_W_MAX_RADIO;
					}
					loadSkillFirstPageNetPic(false,img_pic,url,h_divide_w);
				}
			}
		}
	}
	
	@Override
	protected void refreshFragment() {
	}
	
	public interface IGoNextPic {
		void goToNextPic();
	}
}
