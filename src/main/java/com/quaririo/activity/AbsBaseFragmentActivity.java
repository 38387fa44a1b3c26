/*
 * Abstract base activity for the app's screens: the subclass names the layout in getMainViewId,
 * and onCreate sets it as the content view before running initView, initData and
 * setOnClickListener in that order. Clicks are forwarded to onClickEvent, and the back key
 * finishes with RESULT_OK. The title helpers act only once the subclass has assigned bt_left,
 * bt_right and tv_middle. Other helpers fetch text and images with Volley or the NetImageHandle
 * cache, decode and rotate local images, open and close the soft keyboard, and swap fragments by
 * tag. MobclickAgent is told of every pause and resume.
 */
package com.quaririo.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.StringRequest;
import com.quaririo.app.QuariRioApplication;
import com.quaririo.bean.Image;
import com.quaririo.bean.UserInfo;
import com.quaririo.constant.QuariRioConstants;
import com.quaririo.listener.IEmptyPageHandler;
import com.quaririo.utils.BitmapUtils;
import com.quaririo.utils.ImageLoader;
import com.quaririo.utils.QuariRioFragmentManager;
import com.quaririo.utils.MyDebug;
import com.quaririo.utils.NetImageHandle;
import com.quaririo.utils.TextParser;
import com.quaririo.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;

public abstract class AbsBaseFragmentActivity extends FragmentActivity
		implements View.OnClickListener, IEmptyPageHandler {
	/**
	 * Fragment last passed to replaceFragment by setCurFragment, whether it was found by tag or
	 * newly created.
	 */
	protected Fragment targetFragment;

	protected String curFragmentTag;

	protected Context context;

	/**
	 * These title-bar widgets are never found here, so a subclass must assign them; until then the
	 * title helpers leave the title bar unchanged.
	 */
	protected Button bt_left, bt_right;

	protected TextView tv_middle;

	protected QuariRioApplication quariRioApp;

	protected UserInfo userInfo;

	protected FragmentManager fragmentManager;

	/**
	 * Never assigned in this class, so the getter returns null and setCurFragment fails until a
	 * subclass sets it.
	 */
	protected QuariRioFragmentManager quariRioFragmentManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		quariRioApp = (QuariRioApplication) getApplication();
		fragmentManager = getSupportFragmentManager();
		// The layout is set before init so that initView can already find its views by id.
		setContentView(getMainViewId());
		init();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the MobclickAgent.onResume call so that analytics sessions open and close
		// with the activity.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	protected abstract int getMainViewId();

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	protected abstract void setOnClickListener();

	protected abstract void initView();

	protected abstract void initData();

	protected abstract void configTitle();

	protected abstract void onClickEvent(View view);

	@Override
	public void onClick(View v) {
		onClickEvent(v);
	}

	@Override
	public void onBackPressed() {
		// Back therefore reports RESULT_OK to the caller's onActivityResult instead of the
		// RESULT_CANCELED a default back press leaves.
		finishActivity();
	}

	protected void showViewFront(View v) {
		v.setVisibility(View.VISIBLE);
		// bringToFront moves the view to the end of its parent's child order, so it draws above
		// its siblings, for example in a FrameLayout.
		v.bringToFront();
	}

	@Override
	public void hideEmptyPage(String fromWhere) {
	}

	@Override
	public void showEmptyPage(String fromWhere) {
	}

	public QuariRioFragmentManager getQuariRioFragmentManager() {
		return quariRioFragmentManager;
	}

	protected void init() {
		initView();
		initData();
		setOnClickListener();
	}

	protected void finishActivity() {
		finishActivityNow(Activity.RESULT_OK);
	}

	protected void finishActivityNow(int result) {
		((Activity) context).setResult(result);
		finish();
	}

	protected void finishActivityByData(int result, Intent data) {
		((Activity) context).setResult(result, data);
		finish();
	}

	protected void goToNextActivity(Class<?> cls, int requestCode) {
		Intent intent = new Intent(context, cls);
		startActivityForResult(intent, requestCode);
	}

	public void goToNextActivity(Intent intent, Class<?> cls, int requestCode) {
		// A supplied intent keeps its extras; setClass only replaces its target component.
		if (intent != null) {
			intent.setClass(context, cls);
			startActivityForResult(intent, requestCode);
		} else {
			goToNextActivity(cls, requestCode);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 修改title中控件属性变化的方法
	 */
	protected void changeTitleState(int left_state, int middle_state,
			int right_state) {
		// Nothing changes unless all three title views are set; each state is a View visibility
		// constant such as VISIBLE or GONE.
		if (bt_left != null && bt_right != null && tv_middle != null) {
			bt_left.setVisibility(left_state);
			bt_right.setVisibility(right_state);
			tv_middle.setVisibility(middle_state);
		}
	}

	/**
	 * 动态设置标题栏资源的方法
	 * 
	 * @param lResid
	 *            设置左侧按钮背景资源 如果为0时，按钮背景设为null
	 * @param rResid
	 *            设置右侧按钮背景资源 如果为0时，按钮背景设为null
	 * @param txtResid
	 *            设置中间文字
	 */
	@SuppressLint("NewApi")
	protected void setTitleResource(int lResid, int txtResid, int rResid) {
		if (bt_left != null && bt_right != null && tv_middle != null) {
			// Only the value QuariRioConstants.BACKGROUND_NULL clears the background; any other
			// value is used as a drawable resource id.
			if (QuariRioConstants.BACKGROUND_NULL == lResid) {
				// setBackground exists only from API 16 (JELLY_BEAN), so older devices use the
				// deprecated setBackgroundDrawable; the NewApi suppression hides the lint warning
				// for this branch.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					bt_left.setBackground(null);
				} else {
					bt_left.setBackgroundDrawable(null);
				}
			} else {
				bt_left.setBackgroundResource(lResid);
			}
			if (QuariRioConstants.BACKGROUND_NULL == rResid) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					bt_right.setBackground(null);
				} else {
					bt_right.setBackgroundDrawable(null);
				}
			} else {
				bt_right.setBackgroundResource(rResid);
			}
			// txtResid must be a string resource id; an unknown id makes setText throw
			// Resources.NotFoundException.
			tv_middle.setText(txtResid);
		}
	}

	/**
	 * 动态设置标题字体颜色的方法
	 * 
	 * @param lText
	 *            设置左侧按钮字体资源
	 * @param rText
	 *            设置右侧按钮字体资源
	 * @param mText
	 *            中间标题文字
	 * @param lTxtColor
	 *            左侧按钮的文字颜色
	 * @param rTxtColor
	 *            右侧按钮的文字颜色
	 * @param mTxtColor
	 *            中间标题的文字颜色
	 * @param size
	 *            左右按钮的文字大小
	 */
	protected void changeTitleColor(String lText, String mText, String rText,
			int lTxtColor, int mTxtColor, int rTxtColor, int size) {
		if (bt_left != null && bt_right != null && tv_middle != null) {
			// The left button shows three spaces before lText, and the right button shows rText
			// followed by four spaces; both parts of each button share size and color.
			setTextStyle(bt_left, "   ", lText, size, lTxtColor, lTxtColor);
			setTextStyle(bt_right, rText, "    ", size, rTxtColor, rTxtColor);
			tv_middle.setText(mText);
			tv_middle.setTextColor(mTxtColor);
		}
	}
	
	/**
	 * Uses one size for both the title part and the value part.
	 */
	protected void setTextStyle(TextView tv, String title, String value, int size, int tcolor, int vcolor) {
		setTextStyle(tv, title, value, size, size, tcolor, vcolor);
	}

	protected void setTextStyle(TextView tv, String title, String value,
			int tSize, int vSize, int tcolor, int vcolor) {
		// Both parts are appended as separate segments, each with its own size and color, and
		// parse then applies them to tv.
		TextParser textParser = new TextParser();
		textParser.append(title, tSize, tcolor);
		textParser.append(value, vSize, vcolor);
		textParser.parse(tv);
	}

	protected String getResString(int resid) {
		return getResources().getString(resid);
	}

	protected int getResSize(int resid) {
		return getResources().getDimensionPixelSize(resid);
	}

	protected int getResColor(int resid) {
		return getResources().getColor(resid);
	}

	protected String contructImageUrl(String url, int width, int height) {
		// For example, url "a.jpg" with width 200 and height 100 gives
		// "a.jpg?imageView2/1/w/200/h/100"; a null url becomes the text "null".
		return new StringBuilder(String.valueOf(url)).append("?imageView2/1/")
				.append("w/").append(width).append("/h/").append(height)
				.toString();
	}

	protected void setStreamTxt(final TextView view, String urlTxt) {
		// Null or empty urls send no request and leave the view unchanged.
		if (!TextUtils.isEmpty(urlTxt)) {
			RequestQueue mQueue = QuariRioApplication.getRequestQueue(context);
			StringRequest stringRequest = new StringRequest(urlTxt,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							try {
								// Volley's StringRequest decodes the body with the charset named
								// in Content-Type, or ISO-8859-1 if none is named. Because
								// ISO-8859-1 maps each byte to one char, encoding back to it
								// recovers the raw bytes, which are then read as UTF-8.
								view.setText(new String(response
										.getBytes("ISO-8859-1"), "UTF-8"));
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

	protected void loadNetPicQuickly(Image image, ImageView imgView) {
		// The memory cache, keyed by image url, is checked first so that a cached image is shown
		// without a network request.
		BitmapDrawable bitmap = NetImageHandle.getInstance(context)
				.getBitmapFromMemoryCache(image.getUrl());
		if (bitmap != null) {
			if (image.isGray()) {
				// The gray version is made from the cached drawable each time it is shown.
				imgView.setImageDrawable(BitmapUtils.toGray(bitmap));
			} else {
				imgView.setImageDrawable(bitmap);
			}
		} else {
			// ImageInfo is an inner class, so it has to be created through a NetImageHandle
			// instance.
			NetImageHandle.ImageInfo imageInfo = NetImageHandle.getInstance(context).new ImageInfo();
			imageInfo.width = image.getWidth();
			imageInfo.height = image.getHeight();
			imageInfo.isGray = image.isGray();
			if (image.isHead()) {
				imageInfo.type = NetImageHandle.IS_HEAD;
			} else {
				imageInfo.type = NetImageHandle.IS_MAIN_PIC;
			}
			// On a cache miss, the url, the target view and the size, gray and head-or-main type
			// are all handed to getNetPic.
			NetImageHandle.getInstance(context).getNetPic(image.getUrl(),
					imgView, imageInfo);
		}
	}

	protected void loadImge(String url, final ImageView imageView) {
		RequestQueue mQueue = QuariRioApplication.getRequestQueue(context);
		// Max width and height of 0 tell Volley not to downscale. RGB_565 uses 2 bytes per pixel
		// with no alpha, so a 1000x1000 image takes 2,000,000 bytes rather than 4,000,000.
		ImageRequest imageRequest = new ImageRequest(url,
				new Response.Listener<Bitmap>() {
					@Override
					public void onResponse(Bitmap response) {
						imageView.setImageBitmap(response);
					}
				}, 0, 0, Bitmap.Config.RGB_565, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {

					}
				});
		mQueue.add(imageRequest);
	}

	protected void showSoftInput(View view) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_FORCED keeps the keyboard up until it is hidden explicitly, for example by
		// closeSoftInput.
		imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
	}

	protected void closeSoftInput(View view) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public void setCurFragment(String tag, Class<?> clazz) {

		curFragmentTag = tag;
		// quariRioFragmentManager is not assigned in this class, so a subclass must set it before
		// calling this. A fragment with the same tag is reused. Otherwise clazz needs a public
		// no-argument constructor. If creating it throws, the exception is only printed and null
		// is passed to replaceFragment.
		targetFragment = quariRioFragmentManager
				.findFragmentByTag(tag);
		MyDebug.printD("quaririo", "targetFragment-->> " + targetFragment);
		if (targetFragment == null) {
			try {
				targetFragment = (Fragment) clazz.newInstance();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		} else {
			// A reused fragment is marked visible to the user again before it is shown.
			targetFragment.setUserVisibleHint(true);
		}
		quariRioFragmentManager.replaceFragment(targetFragment, tag);
	}

	protected final void setImage(ImageView imgView, Bitmap dstBp) {
		// A null bitmap leaves the view's current image in place.
		if (dstBp != null) {
			BitmapDrawable dstDrawable = new BitmapDrawable(
					context.getResources(), dstBp);
			imgView.setImageDrawable(dstDrawable);
		}
	}
	
	protected void loadLocalImage(ImageView imgView, String url, int reqWidth,int reqHeight) {
		// url is a local file path; the bitmap is decoded at a reduced sample size based on
		// reqWidth and reqHeight.
		Bitmap bm = BitmapUtils.decodeSampledBitmapFromFd(url, reqWidth, reqHeight);
		if (null != bm) {
			// Rotates the decoded bitmap by the angle that ImageLoader.getBitmapDegree reports for
			// the file.
			Bitmap returnBm = ImageLoader.rotateBitmapByDegree(bm,ImageLoader.getBitmapDegree(url));
			// Only the source bitmap is recycled, and only when rotation produced a new bitmap;
			// when the same object comes back it is still needed for display.
			if (bm != returnBm) {
				recycleBitmap(bm);
			}
			setImage(imgView, returnBm);
		} else {
			// The short toast reads, in Chinese, that the image failed to load.
			ToastUtil.diaplayMesShort(context.getApplicationContext(), "加载图片失败");
		}
	}
	
	protected void recycleBitmap(Bitmap bm) {
		// A null or already recycled bitmap is skipped; System.gc only asks the VM to collect and
		// may do nothing.
		if (null != bm && !bm.isRecycled()) {
			bm.recycle();
		}
		System.gc();
	}
}
