/*
 * Caches a row's inflated layout and its child views for list adapters. get returns the holder
 * stored in convertView's tag when it was built for the same layout id; otherwise it inflates a
 * new one. Setters find each child once through getView and return this, so calls can be chained.
 * setImageByUrl decodes a local file in the background, and mPaths records the last path requested
 * for each view so that a recycled row shows only the bitmap for its current path.
 */
package com.quaririo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaririo.utils.BitmapUtils;

/**
 * 通用ViewHolder: 布局只inflate一次，保存在convertView的tag中，子View按id缓存
 */
public class ViewHolder {
	private final SparseArray<View> mViews = new SparseArray<View>();
	/** 每个ImageView最后请求的本地路径，异步解码回来时用于丢弃过期结果 */
	private final SparseArray<String> mPaths = new SparseArray<String>();
	private final View mConvertView;
	/**
	 * Checked in get so that a convertView inflated from a different layout is not reused.
	 */
	private final int mLayoutId;

	private ViewHolder(Context context, ViewGroup parent, int layoutId) {
		this.mLayoutId = layoutId;
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		// The tag links the row view back to this holder, so get can find it when the row is
		// recycled.
		mConvertView.setTag(this);
	}

	public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
		if (convertView != null && convertView.getTag() instanceof ViewHolder) {
			ViewHolder holder = (ViewHolder) convertView.getTag();
			if (holder.mLayoutId == layoutId) {
				return holder;
			}
		}
		return new ViewHolder(context, parent, layoutId);
	}

	public View getConvertView() {
		return mConvertView;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = mViews.get(viewId);
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		// Unchecked cast: the caller's target type must match the view with that id, or a
		// ClassCastException is thrown at the call site.
		return (T) view;
	}

	public ViewHolder setText(int viewId, String text) {
		TextView view = getView(viewId);
		view.setText(text);
		return this;
	}

	public ViewHolder setImageResource(int viewId, int drawableId) {
		ImageView view = getView(viewId);
		// Forgetting the path makes any pending decode for this view discard its result instead of
		// overwriting this image.
		mPaths.remove(viewId);
		view.setImageResource(drawableId);
		return this;
	}

	public ViewHolder setImageBitmap(int viewId, Bitmap bm) {
		ImageView view = getView(viewId);
		mPaths.remove(viewId);
		view.setImageBitmap(bm);
		return this;
	}

	/**
	 * 加载本地图片(相册/拍照的文件路径)，按View的大小采样后在后台解码
	 */
	public ViewHolder setImageByUrl(final int viewId, final String path) {
		final ImageView view = getView(viewId);
		mPaths.put(viewId, path);
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		int screenWidth = view.getResources().getDisplayMetrics().widthPixels;
		// Target size is the layout width when it is fixed, else a third of the screen; the height
		// falls back to the width. Example: a 1080-pixel-wide screen with wrap_content gives 360
		// by 360.
		final int reqWidth = lp != null && lp.width > 0 ? lp.width : screenWidth / 3;
		final int reqHeight = lp != null && lp.height > 0 ? lp.height : reqWidth;
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				try {
					return BitmapUtils.decodeSampledBitmapFromFd(path, reqWidth, reqHeight);
				} catch (OutOfMemoryError e) {
					return null;
				}
			}

			@Override
			protected void onPostExecute(Bitmap result) {
				// Drops stale results: if the row has since been bound to another path or image,
				// the stored path differs or is gone.
				if (result != null && path.equals(mPaths.get(viewId))) {
					view.setImageBitmap(result);
				}
			}
		}.execute();
		return this;
	}

	public ViewHolder setVisiblity(int viewId, int visibility) {
		getView(viewId).setVisibility(visibility);
		return this;
	}

	public ViewHolder setLayoutParams(int viewId, int width, int height) {
		View view = getView(viewId);
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		// Creates plain ViewGroup.LayoutParams only when the view has none.
		if (lp == null) {
			lp = new ViewGroup.LayoutParams(width, height);
		} else {
			lp.width = width;
			lp.height = height;
		}
		view.setLayoutParams(lp);
		return this;
	}
}
