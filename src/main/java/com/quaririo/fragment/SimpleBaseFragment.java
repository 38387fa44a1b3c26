/*
 * Serves as a base fragment that builds its root view once, keeps it in currentView across view
 * recreation, and returns that same view each time the host asks for it. Subclasses supply the
 * layout, data binding and listeners through the abstract hooks, which onCreateView runs in that
 * order only while currentView is null. Every click arrives through onClick and goes on to
 * onClickEvent, and a true visibility hint calls refreshFragment. Shared helpers cover the title
 * bar, styled text, swapping child fragments by tag, sized image URLs, image loading, bitmap
 * recycling and text fetched over the network. onResume and onPause report page start and end to
 * analytics under mPageName.
 */
package com.quaririo.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.quaririo.R;
import com.quaririo.app.QuariRioApplication;
import com.quaririo.bean.Image;
import com.quaririo.bean.UserInfo;
import com.quaririo.utils.BitmapUtils;
import com.quaririo.utils.ImageLoader;
import com.quaririo.utils.QuariRioFragmentManager;
import com.quaririo.utils.MyDebug;
import com.quaririo.utils.NetImageHandle;
import com.quaririo.utils.TextParser;
import com.quaririo.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;

public abstract class SimpleBaseFragment extends Fragment implements View.OnClickListener {
	
	/** 布局 根视图  */
	protected View currentView;
	/**
	 * Nothing in this class assigns the title-bar views, so changeTitleState and setTitleResource
	 * do nothing unless a subclass binds all three of bt_left, bt_right and tv_middle.
	 */
	protected TextView tv_middle;
	
	protected Button bt_right;
	protected Button bt_left;
	protected Button bt_latest;
	protected Button bt_hot;
	protected Button bt_dynamic;
	/** 切换布局 业务逻辑管理  */
	protected QuariRioFragmentManager quariRioFragmentManager;
	protected FragmentManager childFragmentManager;
	/** 目标切换的Fragment  */
	protected Fragment targetFragment;
	
	protected UserInfo userInfo;
	protected Context context;
	
	/**
	 * Only setCurFragment sets this, so until it is called onResume and onPause report a null page
	 * name.
	 */
	protected String mPageName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the fragment has no activity yet, context and childFragmentManager stay null for
		// the rest of its life.
		if(getActivity() != null) {
			context = getActivity();
			childFragmentManager = getChildFragmentManager();
			// The soft-input mode is set on the host window, so it applies to the whole activity
			// and not only to this fragment.
			getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is built only once, so later onCreateView calls reuse the cached views and skip
		// initData and setOnListener.
		if(currentView == null) {
			MyDebug.printD( "event", "onCreateView");
			initView(inflater);
			initData();
			setOnListener();
		}
		// A cached view may still sit in its old container, and a view cannot have two parents, so
		// it is detached before the framework adds it again.
		ViewGroup parent = (ViewGroup)currentView.getParent();
		if(parent != null) {
			parent.removeView(currentView);
        }
        return currentView;
	}
	
	@Override
	public void onDestroyView() {
		MyDebug.printD( "event", "onDestroyView");
		// Recycles the bitmap shown in the view with id iv_pic before teardown; for a layout
		// without that id, findViewById returns null and nothing is freed.
		imageViewRecycleBm(R.id.iv_pic);
		super.onDestroyView();
	}
	
	@Override
	public void onDestroy() {
		MyDebug.printD( "event", "onDestroy");
		super.onDestroy();
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
        // Uses reflection to null the support library's private mChildFragmentManager after
        // detach; if that field is missing, the lookup throws and the fragment fails with a
        // RuntimeException.
        try {
			Field childFragmentManagerField = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManagerField.setAccessible(true);
			childFragmentManagerField.set(this, null);
		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Returns null until initView has assigned currentView, so a subclass must inflate its root
	 * before it looks up any child view.
	 */
	protected View findViewById(int id){
		if(currentView != null){
			return currentView.findViewById(id);
		}
		return null;
	}
	
	/**
	 * Implementations must assign currentView, because onCreateView reads its parent right after
	 * this call.
	 */
	protected abstract void initView(LayoutInflater inflater); 
	
	protected abstract void initData();
	
	protected abstract void setOnListener();	
	
	protected abstract void onClickEvent(View v);
	
	protected abstract void refreshFragment();
	
	@Override
	public void onClick(View v) {
		onClickEvent(v);
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		MyDebug.printE( "event", " isVisibleToUser-->> " + isVisibleToUser);
		if(isVisibleToUser) {
			refreshFragment();
		}
		super.setUserVisibleHint(isVisibleToUser);
	}
	
	protected void changeTitleState(int left_state,int middle_state,int right_state){
		if(bt_left != null && bt_right != null && tv_middle != null) {
			bt_left.setVisibility(left_state);
			bt_right.setVisibility(right_state);
			tv_middle.setVisibility(middle_state);
		}
	}
	
	protected void setTitleResource(int lResid,int txtResid ,int rResid){
		if(bt_left != null && bt_right != null && tv_middle != null) {
			bt_left.setBackgroundResource(lResid);
			bt_right.setBackgroundResource(rResid);
			tv_middle.setText(txtResid);
		}
	}
	
	/***
	 * 动态拼接文本
	 * @param tv
	 * @param title
	 * @param value
	 * @param tSize
	 * @param vSize
	 * @param tcolor
	 * @param vcolor
	 */
	protected void setTextStyle(TextView tv, String title, String value,int tSize,int vSize,int tcolor,int vcolor) {
		// Title and value are appended in that order, each with its own size and color, and the
		// result is applied to tv in one step.
		TextParser textParser = new TextParser();
		textParser.append(title,tSize,tcolor);
		textParser.append(value,vSize,vcolor);
		textParser.parse(tv);		
	}
	/**
	 * 设置切换页面至一个新的Fragment
	 * @param cls 目标Fragment类
	 */
	protected void setCurFragment(String tag, Class<?> cls) {
		// quariRioFragmentManager is never assigned in this class, so a subclass must set it first.
		// mPageName becomes the tag used for page analytics in onResume and onPause.
		targetFragment = quariRioFragmentManager.findFragmentByTag(tag);
		MyDebug.printD("quaririo", "targetFragment-->> " + targetFragment + " tag-->> " + tag);
		mPageName = tag;
		// A fragment already registered under the tag is reused; otherwise a new one is built
		// through the class's no-argument constructor.
		if(targetFragment == null) {
			try {
				// If instantiation fails, the exception is only printed and targetFragment stays
				// null.
				try {
					//通过反射创建加载的Fragment
					targetFragment = (Fragment) cls.newInstance();
				} catch (java.lang.InstantiationException e) {
					e.printStackTrace();
				}
			} catch (android.support.v4.app.Fragment.InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}			
		} else {
			// In this base class a true hint runs refreshFragment, so a reused fragment reloads
			// before it is shown.
			targetFragment.setUserVisibleHint(true);	
		}
		quariRioFragmentManager.replaceFragment(targetFragment, tag);	
	}
	
	protected String contructImageUrl(String url ,int width ,int height){
		// For example, contructImageUrl("a.jpg", 300, 200) returns
		// "a.jpg?imageView2/1/w/300/h/200"; the query is appended with "?", so the URL must not
		// already carry one.
		return url + "?imageView2/1/w/" + width + "/h/" + height;
	}
	
	protected String contructLimitW(String url ,int height ,int width){
		// The first int goes after /w/ and the second after /h/, so contructLimitW(u, 400, 300)
		// gives u + "?imageView2/0/w/400/h/300".
		return url + "?imageView2/0/w/" + height + "/h/" + width;
	}
	
	protected int getImageWidth(boolean isHead) {
		// Returns 0 by default; subclasses override it to size their images.
		return 0;
	}
	
	/**
	 * 加载图片
	 * @param image
	 * @param imgView
	 */
	protected void loadNetPicQuickly(Image image,ImageView imgView) {
		// A memory-cache hit shows at once; on a miss, the size and the head or main-picture type
		// go to the network loader.
		BitmapDrawable drawable = NetImageHandle.getInstance(context).getBitmapFromMemoryCache(image.getUrl());
		if(drawable != null) {
			imgView.setImageDrawable(drawable);
		} else {			
			NetImageHandle.ImageInfo imageInfo = NetImageHandle.getInstance(context).new ImageInfo();
			imageInfo.width = image.getWidth();
			imageInfo.height = image.getHeight();
			if(image.isHead()) {
				imageInfo.type = NetImageHandle.IS_HEAD;
			} else {
				imageInfo.type = NetImageHandle.IS_MAIN_PIC;
			}
			NetImageHandle.getInstance(context).getNetPic(image.getUrl(),imgView, imageInfo);
		}		
	}

	protected final void setImage(ImageView imgView, Bitmap dstBp) {
		if(dstBp != null){
			BitmapDrawable drawable = new BitmapDrawable(context.getResources(), dstBp);
			imgView.setImageDrawable(drawable);
		}
	}

	/**
	 * 加载本地图片
	 * @param imgView
	 * @param url
	 * @param reqWidth
	 * @param reqHeight
	 */
	protected void loadFdImage(ImageView imgView, String url, int reqWidth, int reqHeight) {
		// The file is decoded at a sampled size and then rotated by its stored degree; the source
		// bitmap is recycled only when the rotation produced a new object, because returnBm can be
		// bm itself.
		Bitmap bm = BitmapUtils.decodeSampledBitmapFromFd(url, reqWidth, reqHeight);
        if(bm != null){
            int degree = ImageLoader.getBitmapDegree(url);
            Bitmap returnBm = ImageLoader.rotateBitmapByDegree(bm,degree);
            if(bm != returnBm) recycleBitmap(bm);
			
			/** 重新设置ImageView的宽高与图片对应 */
			ViewGroup.LayoutParams params = imgView.getLayoutParams();
			// The view is resized to the requested size, so getLayoutParams must be non-null,
			// which means the view must already be in a layout.
			params.width = reqWidth;
			params.height = reqHeight;
			imgView.setLayoutParams(params);
			
			setImage(imgView, returnBm);
		} else {
			ToastUtil.diaplayMesShort(context.getApplicationContext(), "加载图片失败");
		}
	}
	
	/**
	 * 回收Bitmap
	 * @param bm
	 */
	protected void recycleBitmap(Bitmap bm) {
		if (bm != null && !bm.isRecycled()) {
	        bm.recycle();
		}
		// This runs even when no bitmap was recycled.
		System.gc();
	}
	
	public void imageViewRecycleBm(int id) {
		ImageView view = (ImageView) findViewById(id);
		if (view != null && view.getDrawable() != null) {
			// The cast assumes the view holds a BitmapDrawable; any other drawable type throws
			// ClassCastException.
			BitmapDrawable bd = (BitmapDrawable) view.getDrawable();
			if (bd != null) {
				Bitmap bm = bd.getBitmap();
				recycleBitmap(bm);
			}
			// The drawable is cleared so the view no longer refers to the recycled bitmap.
			view.setImageDrawable(null);
		}
	}
	
	/**
	 * 设置详情文本内容，不分块处理
	 * @param view
	 * @param urlTxt
	 */
	protected void setStreamTxt(final TextView view,String urlTxt) {
		// A null or empty URL does nothing. Each call uses the app's one RequestQueue.
		if(!TextUtils.isEmpty(urlTxt)) {
			RequestQueue mQueue = QuariRioApplication.getRequestQueue(context);
			StringRequest stringRequest = new StringRequest(urlTxt, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					try {
						// The response text is turned back into bytes as ISO-8859-1 and read again
						// as UTF-8, which recovers UTF-8 text that was decoded as Latin-1. The
						// result is indented by four spaces, and request errors are ignored.
						view.setText("    " + new String(response.getBytes("ISO-8859-1"),"UTF-8"));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					
				}
			});
			mQueue.add(stringRequest);
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Analytics start and end calls are paired under the same mPageName.
		MobclickAgent.onPageEnd(mPageName);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
	}
	
}
