/*
 * ImageView that takes an image URL and fills itself from NetImageHandle's memory cache, or from
 * an async download sized by its layout params.
 */
package com.quaririo.ui.view.customview;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quaririo.utils.NetImageHandle;

/**
 * 显示网络缩略图的ImageView，尺寸由调用者设置
 */
public class CustomImageView extends ImageView {

	public CustomImageView(Context context) {
		super(context);
	}

	public CustomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 先取内存缓存，没有则按当前布局大小异步下载
	 */
	public void setImageUrl(String url) {
		NetImageHandle handle = NetImageHandle.getInstance(getContext());
		BitmapDrawable drawable = handle.getBitmapFromMemoryCache(url);
		if (drawable != null) {
			setImageDrawable(drawable);
			return;
		}
		// Clears the old picture first, so a reused view does not show a previous image while the
		// download runs.
		setImageDrawable(null);
		NetImageHandle.ImageInfo info = handle.new ImageInfo();
		info.type = NetImageHandle.IS_MAIN_PIC;
		ViewGroup.LayoutParams lp = getLayoutParams();
		// Without layout params, the size fields keep their ImageInfo defaults. MATCH_PARENT or
		// WRAP_CONTENT would be passed as their negative constants.
		if (lp != null) {
			info.width = lp.width;
			info.height = lp.height;
		}
		handle.getNetPic(url, this, info);
	}
}
