/*
 * Shows a post as a ViewPager of pages: a summary first page followed by picture and text pages,
 * built either from a preview bundle and page list passed in the intent or from a server response
 * fetched by tip id. initData picks the mode, and dynamicAddFragments fills the shared fragments
 * list that FragAdapter pages over. The arrow buttons, the swipe listener and the first page's
 * next callback each keep the tv_page counter and the v_jg background in step with the current
 * page. In preview mode the right title button uploads the pages as a new post; otherwise it
 * toggles a menu offering delete and a share dialog for the WeChat timeline, Weibo and QQ Zone.
 * Weibo replies reach onResponse through onCreate or onNewIntent, and QQ replies are routed from
 * onActivityResult to the listener stored by shareToQzone.
 */
package com.quaririo.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.google.gson.Gson;
import com.quaririo.R;
import com.quaririo.adapter.FragAdapter;
import com.quaririo.app.QuariRioApplication;
import com.quaririo.app.SystemConfig;
import com.quaririo.bean.CreateSkillRequest;
import com.quaririo.bean.DelSkillRequest;
import com.quaririo.bean.ImageInfo;
import com.quaririo.bean.SkillDetailRequest;
import com.quaririo.bean.SkillDetailResponse;
import com.quaririo.bean.TipsPage;
import com.quaririo.bean.TipsResponse;
import com.quaririo.constant.QuariRioConstants;
import com.quaririo.fragment.ImageDetailPicFragment;
import com.quaririo.fragment.SimpleBaseFragment;
import com.quaririo.fragment.SkillDetailFirstFragment;
import com.quaririo.fragment.TxtDetailFragment;
import com.quaririo.utils.AccessTokenKeeper;
import com.quaririo.utils.AppUtil;
import com.quaririo.utils.BitmapUtils;
import com.quaririo.utils.FileUtils;
import com.quaririo.utils.LoginQQUtil;
import com.quaririo.utils.LoginWeiBoUtil;
import com.quaririo.utils.MyDebug;
import com.quaririo.utils.StringUtils;
import com.quaririo.utils.ToastUtil;
import com.quaririo.utils.UserInfoHelper;
import com.quaririo.utils.http.QuariRioHttpClient;
import com.quaririo.utils.http.RequestParams;
import com.quaririo.utils.http.TypeGsonHttpResponseHandler;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 技能详情
 */
@SuppressLint({"InflateParams", "DefaultLocale"})
public class SkillDetailActivity extends AbsBaseFragmentActivity implements SkillDetailFirstFragment.IGoNextPic ,IWeiboHandler.Response {

	private ViewPager viewpager;
	private TextView tv_page;
	// Owned by the activity and handed to FragAdapter. Pages are only appended to it, and the
	// adapter is then notified once. Index 0 is always the SkillDetailFirstFragment.
	private List<Fragment> fragments;
	// Source of the title, share URLs and first-page data. contructBean sets it in preview mode,
	// and the detail query's success sets it otherwise. It stays null until one of them runs.
	private SkillDetailResponse sdResponse;
	private FragAdapter adapter;
	private View popupMenu;
	private TextView tv_left;
	private TextView tv_right;
	private TextView tv_share;
	private TextView tv_del;
	/**已有图片的间距*/
	private View v_jg;
	private SkillDetailFirstFragment firstFragment;
	private RelativeLayout loading;
	/** 预览、发布 */
	private boolean isPreview;
	// Preview pages from the intent extra "pics". Each entry carries an image URL in
	// path?width?height form, or an empty URL and only text.
	private List<TipsPage> pics;
	private NiftyDialogBuilder dialogBuilder;
	
	//微博
	private IWeiboShareAPI mWeiboShareAPI = null;
	
	/**qq分享*/
	private Tencent mTencent;
	// Kept in a field so onActivityResult can hand the QQ result to the same listener that
	// shareToQzone registered.
	private IUiListener listener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The Weibo API is created and registered before anything else, so onNewIntent and the
		// share flow always find it set.
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, LoginWeiBoUtil.getAppKey());
		MyDebug.printD("quaririo", " "+mWeiboShareAPI.registerApp());
		mWeiboShareAPI.registerApp();

		// On recreation with saved state, the launching intent is passed to the Weibo API so that
		// a share reply carried by it reaches onResponse.
		if (savedInstanceState != null) {
			mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
		}
		super.onCreate(savedInstanceState);
	}

	// Guards against sending the post twice: the click clears it, and only the network callbacks
	// onSuccess and onFailure set it back, so taps in between are ignored.
	private boolean releaseTips = true;

	// The Weibo client returns its share result in a new intent, and this activity as
	// IWeiboHandler.Response receives it in onResponse.
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		mWeiboShareAPI.handleWeiboResponse(intent, this);
	}
	
	@Override
	protected void initView() {
		bt_left = (Button) findViewById(R.id.bt_left);
		bt_right = (Button) findViewById(R.id.bt_right);
		tv_middle = (TextView) findViewById(R.id.tv_middle);
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		tv_page = (TextView) findViewById(R.id.tv_page);

		popupMenu = findViewById(R.id.inc_popupwindow);
		v_jg = findViewById(R.id.v_jg);
		loading = (RelativeLayout) findViewById(R.id.loading);

		tv_left = (TextView) findViewById(R.id.tv_left);
		tv_right = (TextView) findViewById(R.id.tv_right);
		// The share and delete entries live inside the included popup menu, so they are looked up
		// there rather than on the activity root.
		tv_share = (TextView) popupMenu.findViewById(R.id.tv_share);
		tv_del = (TextView)popupMenu.findViewById(R.id.tv_del);
		
		// A single dialog builder is fetched once and reconfigured by share() each time the share
		// dialog opens.
		dialogBuilder = NiftyDialogBuilder.getInstance(this);
	}
	
	/** 显示弹出菜单 */
	private void showPopupMenu() {
		popupMenu.setVisibility(View.VISIBLE);
	}

	/** 隐藏弹出菜单 */
	private void hidePopupWindow() {
		popupMenu.setVisibility(View.GONE);
	}
	

	@Override
	protected void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.tv_left:
			goPrePic();
			break;
		case R.id.tv_right:
			goNextPic();
			break;
		case R.id.bt_left:
			// 返回的时候删除txt文本中缓存的虚拟文件
			FileUtils.deleteAllFiles(new File(StringUtils.TXT_PATH));
			// Finishes with the detail response code, so the caller can tell that the user came
			// back from this screen.
			finishActivityNow(QuariRioConstants.SKILL_DETAIL_ACTIVITY_RESPONSE_CODE);
			break;
		// The right button has two meanings: in preview it releases the post once per pending
		// request; in detail mode it toggles the more menu.
		case R.id.bt_right:
			if(isPreview) {	//预览发布
				if(releaseTips) {
					releaseTips = false;
					doReleaseSkill();
				}
			} else {
				if (popupMenu.getVisibility() == View.VISIBLE) {
					hidePopupWindow();
				} else {
					showPopupMenu();
				}
			}

			break;
		case R.id.tv_share:
			
			share();
			break;
		case R.id.tv_del:
			doDelSkill();
			break;
		}
	}
	
	
	// Gives one row of the share dialog its click handling: after the chosen share starts, the
	// dialog is dismissed. If WeChat is missing, the early return skips the dismiss, so the dialog
	// stays open.
	protected void setOnClickListener(View view) {
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.rl_wechat:
					MyDebug.printD("quaririo", "微信分享");
					if(!isWebchatAvaliable()) {
						ToastUtil.diaplayMesLong(context, "请先安装微信客户端");  
						return;
					}
					weChatShare();
					break;
				case R.id.rl_sinaweibo:
					MyDebug.printD("quaririo", "新浪微博分享");
					weiBoShare();
					break;
				case R.id.rl_qzone:
					MyDebug.printD("quaririo", "QQ空间分享");
					shareToQzone();
					break;
				}
				dialogBuilder.dismiss();
			}
		});
	}
	
	/**
	 * QQ空间分享
	 */
	private void shareToQzone() {
        // Builds the Qzone share bundle from sdResponse, with a one-element image list that holds
        // only the share image URL.
        String thumbUrl = sdResponse.getShareImgUrl();
		final Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", sdResponse.getTitle());
		params.putString("summary", sdResponse.getShareTipsMsg());
		params.putString("targetUrl", sdResponse.getShareUrl());
		ArrayList<String> imageUrls = new ArrayList<String>(1);
		imageUrls.add(thumbUrl);
		params.putStringArrayList("imageUrl", imageUrls);
		params.putInt("cflag", 1);
		params.putString("appName", "蜜盟");
		// The Tencent instance and the listener are kept in fields so onActivityResult can forward
		// the result of the Qzone screen.
		mTencent = Tencent.createInstance(LoginQQUtil.getAppId(), context);
		// Only doComplete is overridden, so the success toast appears only when
		// BaseUiListener.onComplete receives a non-empty JSON object.
		listener = new BaseUiListener() {
			protected void doComplete(JSONObject values) {
				ToastUtil.diaplayMesLong(context, "分享成功");
				super.doComplete(values);
			}
		};
		mTencent.shareToQzone(this, params, listener);
	}
	
	// Set on each weiBoShare call: SHARE_CLIENT (1) when the Weibo app is installed,
	// SHARE_ALL_IN_ONE (2) otherwise. It is read later inside the image callback.
	private int mShareType;
	public final int SHARE_CLIENT = 1;
	public final int SHARE_ALL_IN_ONE = 2;
	// Downloads the share image with Volley first, and only builds and sends the Weibo message
	// inside the success callback. If the download fails, the error listener does nothing, so no
	// share happens.
	private void weiBoShare () {
	    // 检查 SDK 是否支持微博客户端分享接口
	    boolean isInstalledWeibo = mWeiboShareAPI.isWeiboAppInstalled();
	    mWeiboShareAPI.getWeiboAppSupportAPI();
        if (isInstalledWeibo) {
            mShareType = SHARE_CLIENT;
        } else {
            mShareType =  SHARE_ALL_IN_ONE;
        }
        
		final ImageObject imageObject = new ImageObject();
		final WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		final WebpageObject mediaObject = new WebpageObject();
		final TextObject textObject = new TextObject();
		
		// Widths and heights of 0 make Volley decode the bitmap at full size. The same bitmap
		// serves as both the image and the web page thumbnail.
		RequestQueue mQueue = QuariRioApplication.getRequestQueue(context);
		ImageRequest imageRequest = new ImageRequest(
		        sdResponse.getShareImgUrl(),
		        new Response.Listener<Bitmap>() {
                    @Override
		            public void onResponse(final Bitmap response) {
		            	//分享的文本对象
		            	textObject.text = sdResponse.getTitle() + "(分享自@示例杂志)";
		            	weiboMessage.textObject = textObject;
		    			//分享的图片对象
		            	imageObject.setImageObject(response);
		    			weiboMessage.imageObject = imageObject;

		    			//指定分享的链接信息和网络图片
		    			mediaObject.identify = Utility.generateGUID();
		    			mediaObject.setThumbImage(response);
		    			mediaObject.title = "";
		    			mediaObject.description = "";

		    			mediaObject.actionUrl = sdResponse.getShareUrl();
		    			
		    			weiboMessage.mediaObject = mediaObject;

		    			SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		    			// The current millisecond count serves as a unique transaction id for the
		    			// request.
		    			request.transaction = String.valueOf(System.currentTimeMillis());
		    			request.multiMessage = weiboMessage;
		    			
		    			
		                // With the app installed, the request goes straight to the client.
		                // Otherwise it goes through the all-in-one path with AuthInfo and the
		                // stored token, or an empty string when no token is stored.
		                if (mShareType == SHARE_CLIENT) {
		                    mWeiboShareAPI.sendRequest(SkillDetailActivity.this, request);
		                } else if (mShareType == SHARE_ALL_IN_ONE) {
		                	AuthInfo authInfo = new AuthInfo(context.getApplicationContext(), LoginWeiBoUtil.getAppKey(),LoginWeiBoUtil.getRedirectUrl(),LoginWeiBoUtil.getScope());
		                	
		                	String token  = "";
		                	Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(getApplicationContext());
                            if (accessToken != null) {
                                token = accessToken.getToken();
                            }
                            
                            mWeiboShareAPI.sendRequest(SkillDetailActivity.this, request, authInfo, token, new WeiboAuthListener() {
								
								@Override
								public void onWeiboException(WeiboException arg0) {
									ToastUtil.diaplayMesLong(context.getApplicationContext(), "分享失败");  
								}
								
								@Override
								public void onComplete(Bundle bundle) {
									// The token returned by authorization is saved, so the next
									// all-in-one share can reuse it.
									Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(bundle);
	                                AccessTokenKeeper.writeAccessToken(getApplicationContext(), newToken);
	                                ToastUtil.diaplayMesLong(context.getApplicationContext(), "分享成功");  
								}
								
								@Override
								public void onCancel() {
									ToastUtil.diaplayMesLong(context.getApplicationContext(), "分享取消");  
								}
							});
		                }
		            }
		        }, 0, 0, Bitmap.Config.ARGB_8888,
		        new Response.ErrorListener() {
		            @Override
		            public void onErrorResponse(VolleyError error) {
		            }
		        });
		mQueue.add(imageRequest);
	}
	
	// Builds a WeChat transaction id: "webpage" followed by the current millisecond count. A null
	// type gives the bare count.
	private String buildTransaction(final String type){
		return (type == null) ? String.valueOf(System.currentTimeMillis()):type + System.currentTimeMillis();
	}
	// getPackageInfo throws when the WeChat package is not installed. Any exception here counts as
	// not available.
	private boolean isWebchatAvaliable(){
		try{
			getPackageManager().getPackageInfo("com.tencent.mm", PackageManager.GET_ACTIVITIES);
			return true;
		}catch(Exception e){
			return false;
		}
	}
	
	// Builds a web page message from sdResponse, then fetches the share image as RGB_565 and
	// compresses it to JPEG bytes for thumbData. It sends only from the image callback, to the
	// timeline scene. A failed download sends nothing.
	protected void weChatShare() {
		final WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = sdResponse.getShareUrl();

		final WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = sdResponse.getTitle();
		msg.description = sdResponse.getShareTipsMsg();
		
		RequestQueue mQueue = QuariRioApplication.getRequestQueue(context);
		ImageRequest imageRequest = new ImageRequest(
		        sdResponse.getShareImgUrl(),
		        new Response.Listener<Bitmap>() {
		            @Override
		            public void onResponse(Bitmap response) {
		            	
		               msg.thumbData = BitmapUtils.Bitmap2Bytes(response,Bitmap.CompressFormat.JPEG);
		               final SendMessageToWX.Req req = new SendMessageToWX.Req();
		        	   req.transaction = buildTransaction("webpage");
		        	   req.message = msg;
		        	   req.scene =  SendMessageToWX.Req.WXSceneTimeline ;
		        	   final IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
 		        	   api.sendReq(req);
		            }
		        }, 0, 0, Bitmap.Config.RGB_565,
		        new Response.ErrorListener() {
		            @Override
		            public void onErrorResponse(VolleyError error) {
		            }
		        });
		mQueue.add(imageRequest);
	}

	// Closes the more menu, inflates the three share rows, wires them through
	// setOnClickListener(View), and shows the shared dialog with a single Cancel button that
	// dismisses it.
	private void share() {	
		hidePopupWindow();
		View popView = LayoutInflater.from(this).inflate(R.layout.add_share_popwindow, null);
		View wechatView = popView.findViewById(R.id.rl_wechat);
		View sinaweiboView = popView.findViewById(R.id.rl_sinaweibo);
		View qzoneView = popView.findViewById(R.id.rl_qzone);
		setOnClickListener(wechatView);
		setOnClickListener(sinaweiboView);
		setOnClickListener(qzoneView);
		dialogBuilder.withButtonPanel(View.VISIBLE)
		.withParentPanelBg(R.drawable.dialog_bg)
		.withTitle("选择分享")
		.withTitleColor("#333333")
		.withDuration(600)
		.withEffect(Effectstype.Fadein)
		.withVerDivider(View.GONE)
		.withButton1Text("取消")
		.isCancelableOnTouchOutside(true)
		.setButton1Click(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogBuilder.dismiss();
			}
		}).withMessage(null)
		.setCustomView(popView, context)
		.show();
	}

	// Moves one page forward unless there is only one page or the pager is already on the last
	// one. Example: with 4 pages on index 1, it moves to index 2 and the label reads "3/4". Every
	// page after the first gets the black gap background.
	private void goNextPic() {
		int curPosition = viewpager.getCurrentItem();
		int counts = adapter.getCount();
		int lastPosition = counts - 1;
		if (counts > 1 && curPosition != lastPosition) {
			int nextPosition = curPosition + 1;
			viewpager.setCurrentItem(nextPosition); 
			tv_page.setText((nextPosition + 1) + "/" + counts);
			v_jg.setBackgroundColor(Color.parseColor("#000000"));
		}
	}

	// Moves one page back unless the pager is on page 0. Example: with 4 pages on index 1, it
	// moves to index 0, the label reads "1/4", the first page reloads its thumbnail and the gap
	// turns light grey. The cast relies on index 0 always holding the first fragment.
	private void goPrePic() {
		int curPosition = viewpager.getCurrentItem();
		int counts = adapter.getCount();
		int firstPosition = 0;
		if (counts > 1 && curPosition != firstPosition) {
			int prePosition = curPosition - 1;
			viewpager.setCurrentItem(prePosition);
			tv_page.setText((prePosition + 1) + "/" + counts);
			if(prePosition == firstPosition) {
				((SkillDetailFirstFragment)adapter.getItem(0)).loadFirstThumbnail();
				v_jg.setBackgroundColor(Color.parseColor("#F4F4F4"));
			} else {
				v_jg.setBackgroundColor(Color.parseColor("#000000"));
			}
		}
	}

	/**删除帖子*/
	private void doDelSkill() {
		hidePopupWindow();
		DelSkillRequest delSkill = new DelSkillRequest();
		if(sdResponse != null) {
			String tipId = sdResponse.getTipId();
			if(!TextUtils.isEmpty(tipId)) {
				delSkill.setTipId(tipId);
				QuariRioHttpClient.sendMsgToServer(true, SystemConfig.TIPS_SERVEL_URL,"delete", 
						delSkill, new TypeGsonHttpResponseHandler<TipsResponse>(context, false,TipsResponse.class){
							@Override
							public void onSuccess(int statusCode, TipsResponse response) {
								MyDebug.printD("quaririo", "帖子已经删除!!!!!");
								onBackPressed();
							}
						
							@Override
							public void onFailure(int statusCode, String mErrorMsg) {
							}
						});
			}
		}
	}

	@Override
	protected void setOnClickListener() {
		bt_left.setOnClickListener(this);
		bt_right.setOnClickListener(this);
		tv_share.setOnClickListener(this);
		tv_del.setOnClickListener(this);
		tv_left.setOnClickListener(this);
		tv_right.setOnClickListener(this);
	}

	public boolean isPreview() {
		return isPreview;
	}
	
	@Override
	protected void initData() {
		Intent intent = getIntent();
		isPreview = intent.getBooleanExtra("preview", false);
		configTitle();
		fragments = new ArrayList<Fragment>();
		adapter = new FragAdapter(fragmentManager, fragments);
		viewpager.setAdapter(adapter);
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				int counts = adapter.getCount();
				tv_page.setText((position + 1) +"/" + counts);
				if(position == 0) {
					((SkillDetailFirstFragment)adapter.getItem(position)).loadFirstThumbnail();
					v_jg.setBackgroundColor(Color.parseColor("#F4F4F4"));
				} else {
					v_jg.setBackgroundColor(Color.parseColor("#000000"));
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
        // Preview builds the pages at once from the bundle and the "pics" extra. Detail mode waits
        // for the server reply before adding any page.
        if (isPreview) {
			Bundle data = intent.getBundleExtra("bundle");
			pics = (ArrayList<TipsPage>) intent.getSerializableExtra("pics");
			contructBean(data);
			dynamicAddFragments();
		} else {
			doQuerySkillsDetail();
		}
	}
	

	/**帖子详情首页信息*/
	private void doQuerySkillsDetail() {
		userInfo = UserInfoHelper.getInstance().getUserInfo();
		String memberId = userInfo.getMemberId(); 
		String tipId = getIntent().getStringExtra("tipId");
		SkillDetailRequest requestBean = new SkillDetailRequest();
		requestBean.setMemberId(memberId);
		if (!TextUtils.isEmpty(tipId) && !TextUtils.isEmpty(memberId)) {
			QuariRioHttpClient.sendMsgToServer(false, SystemConfig.TIPS_SERVEL_URL+"v2/",tipId, requestBean, 
					new TypeGsonHttpResponseHandler<SkillDetailResponse>(context, false,SkillDetailResponse.class) {
						@Override
						public void onSuccess(int statusCode,SkillDetailResponse response) {
							if (response != null) {
								sdResponse = response;
								sdResponse.setPreview(isPreview);
								dynamicAddFragments();
							}
						}

						@Override
						public void onFailure(int statusCode, String mErrorMsg) {
						}
					});
		}
	}

	/**动态添加tab选项卡**/
	protected void dynamicAddFragments() {
		firstFragment = SkillDetailFirstFragment.newInstance(sdResponse);
		firstFragment.setOnGoNextPicListener(this);
		fragments.add(firstFragment);
		if (isPreview) {
			if(AppUtil.listHasData(pics)) {
				for (int i = 0; i < pics.size(); i++) {
					String imgUrl = pics.get(i).getImgUrl();
					String txtDesc = pics.get(i).getTxtDesc();
					
					if(!TextUtils.isEmpty(imgUrl)) {
						// getScale must run first: it fills urlInfo, whose first entry is the
						// bare path passed on below.
						float scale = getScale(imgUrl);
						addPicFragments(true,urlInfo[URL_INFO_INDEX],txtDesc,scale);
					} else {
						addTxtFragments(txtDesc,true);
					}
				}
			}
		} else {
			 addOtherFragments();
		}
		adapter.notifyDataSetChanged();
		tv_page.setText("1/" + adapter.getCount());
	}

	
	// Scratch array shared between getScale, which fills it, and the call right after it, which
	// reads its path entry.
	private String[] urlInfo;
	private final int URL_INFO_INDEX = 0;
	private final int URL_WIDTH_INDEX = 1;
	private final int URL_HEIGHT_INDEX = 2;
	
	// Wraps one image page into an ImageInfo holding its path, its height-to-width ratio, the
	// preview flag and its description.
	private void addPicFragments(boolean isPreView,String url,String txtDesc,float h_divide_w) {
		ImageInfo info = new ImageInfo();
		info.setUrl(url);
		info.setH_divide_w(h_divide_w);
		info.setPreview(isPreView);
		info.setCurrentPagerIndex(0);
		info.setShowPagerIndex(-1);

		info.setTxtDesc(txtDesc);
		ImageDetailPicFragment picFragment = ImageDetailPicFragment.newInstance(info);
		fragments.add(picFragment);
	}
	
	/** 地址格式为 路径?宽?高，返回高宽比 */
	private float getScale(String url) {
		 float scale = 1.0f;
		 urlInfo = url.split("\\u003F");
		 int width = Integer.parseInt(urlInfo[URL_WIDTH_INDEX]);
		 int height = Integer.parseInt(urlInfo[URL_HEIGHT_INDEX]);
		 if(width != 0) {
			 scale = ((float)height)/((float)width);
		 }
		return scale;
	}

	// Any attachment whose string contains ".txt" becomes a text page, with the attachment string
	// passed as its text. Other attachments become image pages. attDescList is read at the same
	// index, so the two lists are taken as parallel.
	private void addOtherFragments() {
		 float h_divide_w;
		List<String> attachmentsList = sdResponse.getAttachmentsList();
		List<String> attDescList = sdResponse.getAttDescList();

		for (int i = 0; i < attachmentsList.size(); i++) {
			 if(attachmentsList.get(i).contains(".txt")) {
				addTxtFragments(attachmentsList.get(i),false);
			} else {
				// Same order rule: this call refreshes urlInfo before urlInfo[URL_INFO_INDEX]
				// is read on the next line.
				h_divide_w = getScale(attachmentsList.get(i));
				addPicFragments(false,urlInfo[URL_INFO_INDEX],attDescList.get(i),h_divide_w);
			}
		}

	}

	private void addTxtFragments(String txtDesc,boolean isPreView) {
		TxtDetailFragment txtFragment = TxtDetailFragment.newInstance(txtDesc,isPreView);
		fragments.add(txtFragment);
	}
	


	// Fills a detail response from the preview bundle's string extras. The collect and praise
	// flags start at "0" because a post that is not yet released has neither.
	private void contructBean(Bundle data) {
		sdResponse = new SkillDetailResponse();
		sdResponse.setOriginalFirstPictureHeight(data.getString("height"));
		sdResponse.setOriginalFirstPictureWidth(data.getString("width"));
		sdResponse.setThumbnail(data.getString("thumbnail"));
		sdResponse.setCategoryName(data.getString("categoryName"));
		sdResponse.setTitle(data.getString("title"));
		sdResponse.setCreateTimeStr(data.getString("createTimeStr"));
		sdResponse.setMemberPhoto(data.getString("memberPhoto"));
		sdResponse.setMemberNickName(data.getString("memberNickName"));
		sdResponse.setCommentsNum(data.getString("commentsNum"));
		sdResponse.setPraiseNum(data.getString("praiseNum"));
		sdResponse.setCollectNum(data.getString("collectNum"));
		sdResponse.setPreview(isPreview);
		sdResponse.setCategoryId(data.getString("categoryId"));
		sdResponse.setIsCollect("0");
		sdResponse.setIsPraise("0");
	}

	@Override
	protected void configTitle() {
		int rTxtColor = getResColor(R.color.quaririo_jifen_goods);
		String rText;
		int txtResid;
		int rResid;
		int size =  getResSize(R.dimen.text_size_seventeen);
		int rightState = View.VISIBLE;
		
		userInfo = UserInfoHelper.getInstance().getUserInfo();
		String memberId = getIntent().getStringExtra("memberId");
		if(memberId != null &&  userInfo != null && !TextUtils.isEmpty(userInfo.getMemberId())) {
			if (!memberId.equals(userInfo.getMemberId())) {
				tv_del.setVisibility(View.GONE);
			} else {
				tv_del.setVisibility(View.VISIBLE);
			}
		}
	
		// Preview shows a release text with no background image. Detail mode shows the more icon
		// with empty text.
		if (isPreview) {
			rText = getResString(R.string.add_preview_release);
			rResid = QuariRioConstants.BACKGROUND_NULL;
			txtResid = R.string.skills_preview;
		}else {
			rText = "";
			rResid = R.drawable.skill_detail_more_btn;
			txtResid = R.string.skills_detail_title;
		}

		setTitleResource(R.drawable.quaririo_title_back_default, txtResid, rResid);
		changeTitleState(View.VISIBLE, View.VISIBLE, rightState);
		setTextStyle(bt_right, rText, "    ", size, rTxtColor,	rTxtColor);
	}
	
	@Override
	protected int getMainViewId() {
		return R.layout.skill_detail;
	}
	
	
	/**回收内存*/
	@Override
	protected void onDestroy() {
	    for (int i = 0; i < adapter.getCount(); i++) {
	    	SimpleBaseFragment item = (SimpleBaseFragment ) adapter.getItem(i);
	    	item.imageViewRecycleBm(R.id.iv_pic);
	    }
	    super.onDestroy();
	}
	
	/*** 发布技能 */
	private void doReleaseSkill() {
		userInfo = UserInfoHelper.getInstance().getUserInfo();
		CreateSkillRequest ckRequest = new CreateSkillRequest();
		if (!TextUtils.isEmpty(userInfo.getMemberId())) {
			ckRequest.setMemberId(userInfo.getMemberId());
			ckRequest.setTitle(sdResponse.getTitle());
			ckRequest.setCategoryId(sdResponse.getCategoryId());
		
			ckRequest.setAttachmentNum(String.valueOf(pics.size()));
			addTxtDescs(ckRequest);
			RequestParams rq = QuariRioHttpClient.createRequestData(ckRequest);
			addAttachments(rq);
			QuariRioHttpClient.sendMsgToServer(true,SystemConfig.TIPS_SERVEL_URL, "v2/create", rq,
					new TypeGsonHttpResponseHandler<TipsResponse>(
							context, false, TipsResponse.class) {
						@Override
						public void onSuccess(int statusCode,
								TipsResponse response) {
							releaseTips = true;
							ToastUtil.diaplayMesShort(context, response.getTips());
							// The tips text is shown first in every case. Only when it equals
							// "success" are the cached text files cleared and the activity
							// finished with the release code.
							if("success".equals(response.getTips())) {
								ToastUtil.diaplayMesLong(
										context, "恭喜你发布成功");
								FileUtils.deleteAllFiles(new File(StringUtils.TXT_PATH));
								finishActivityNow(QuariRioConstants.SKILL_REALSE_SUCCESS_CODE);
							}
						}
						
						@Override
						public void onStart() {
							super.onStart();
							loading.setVisibility(View.VISIBLE);
						}
						
						@Override
						public void onFinish() {
							super.onFinish();
							loading.setVisibility(View.GONE);
						}

						@Override
						public void onFailure(int statusCode, String mErrorMsg) {
							releaseTips = true;
						}
					});
		}

	}
	

	// Builds the JSON description list in page order, replacing any text that contains the "添加文字"
	// placeholder with an empty string. Example: ["desc", "添加文字"] becomes ["desc",""].
	private void addTxtDescs(CreateSkillRequest ckRequest) {
		int size = pics.size();
		Gson gson = new Gson();
		List<String> pages = new ArrayList<String>(size);
		for (int i = 0; i < size; i++) {
			String txtDesc = pics.get(i).getTxtDesc();
			if(txtDesc.contains("添加文字")) {
				txtDesc = "";
			}
			pages.add(txtDesc);
		}
		String desList = gson.toJson(pages);
		ckRequest.setDesList(desList);
	}


	/** 添加图片 */
	private void addAttachments(RequestParams rq) {
		if(AppUtil.listHasData(pics)) {
			for (int i = pics.size() - 1; i >= 0; i--) {
				String imgUrl = pics.get(i).getImgUrl();
				String txtDesc = pics.get(i).getTxtDesc();
				String path;
				if(!TextUtils.isEmpty(imgUrl)) {
					 // Image pages upload the local path before the first '?', without the size
					 // suffix.
					 path = imgUrl.split("\\u003F")[URL_INFO_INDEX];
				} else {
					 // Text-only pages are written to a file so they can be uploaded like images.
					 // A null path skips the page, and a missing file is logged and skipped.
					 path =StringUtils.createTxtFile(txtDesc);
				}
				if(path != null) {
					try {
						rq.put("attachments_"+i, new File(path));
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	/**
	 * 自定义监听器实现IUiListener接口后，需要实现的3个方法
	 * onComplete完成 onError错误 onCancel取消
	 */
	private class BaseUiListener implements IUiListener {

		@Override
		public void onComplete(Object response) {
			if (null == response) {
				return;
			}
			JSONObject jsonResponse = (JSONObject) response;
			if (null != jsonResponse && jsonResponse.length() == 0) {
				return;
			}
			doComplete(jsonResponse);
		}

		@Override
		public void onCancel() {
		}

		@Override
		public void onError(UiError arg0){
		}

		/**
		 * 子类复写此方法
		 */
		protected void doComplete(JSONObject values) {

		}
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
		// mTencent is set only after shareToQzone has run, so other activity results skip the
		// Tencent forwarding.
		if (mTencent != null){
			Tencent.onActivityResultData(requestCode, resultCode, data,
					listener);
	    }
        super.onActivityResult(requestCode, resultCode, data);  
    }


	@Override
	public void goToNextPic() {
		int curPosition = viewpager.getCurrentItem();
		int counts = adapter.getCount();
		if (counts > 1) {
			int nextPosition = curPosition + 1;
			viewpager.setCurrentItem(nextPosition); 
			tv_page.setText((nextPosition + 1) + "/" + counts);
		}
	}

	@Override
	public void onResponse(BaseResponse baseResp) {
        // Codes 0, 1 and 2 show the success, cancel and failure toasts. Any other code shows
        // nothing.
        switch (baseResp.errCode) {
        case 0:
        	ToastUtil.diaplayMesLong(this, "分享成功");
            break;
        case 1:
        	ToastUtil.diaplayMesLong(this, "分享取消");
            break;
        case 2:
        	ToastUtil.diaplayMesLong(this, "分享失败");
            break;
        }
	 }
}
