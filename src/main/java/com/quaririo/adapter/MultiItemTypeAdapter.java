/*
 * Base adapter that maps each row's view type to a layout id, gets a holder for it through
 * ViewHolder.get and leaves binding to subclasses' convert. Subclasses override getItemViewType,
 * which must return a valid index into multiitemLayoutId because getViewTypeCount is the array
 * length. loadNetPicQuickly is a shared helper that serves an image from NetImageHandle's memory
 * cache or requests a network load.
 */
package com.quaririo.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.quaririo.bean.Image;
import com.quaririo.ui.view.customview.QuariRioRefreshListView;
import com.quaririo.utils.BitmapUtils;
import com.quaririo.utils.NetImageHandle;

import java.util.List;

public abstract class MultiItemTypeAdapter<T> extends BaseAdapter {
	protected Context context;
	protected LayoutInflater mInflater;
	/**
	 * Copied from the list view's static flag at construction; later changes reach this field only
	 * through setScroll.
	 */
	protected boolean isScroll = QuariRioRefreshListView.isScroll;
	protected List<T> mDatas;
	protected final int[] multiitemLayoutId;

	public MultiItemTypeAdapter(Context context, List<T> mDatas, final int[] multiitemLayoutId) {
		mInflater = LayoutInflater.from(context);
		this.context = context;
		this.mDatas = mDatas;
		this.multiitemLayoutId = multiitemLayoutId;
	}

	/**
	 * 设置加载的状态
	 */
	public void setScroll(boolean isScroll) {
		this.isScroll = isScroll;
	}

	public void setmDatas(List<T> mDatas) {
		this.mDatas = mDatas;
		notifyDataSetChanged();
	}

	@Override
	public int getViewTypeCount() {
		return multiitemLayoutId.length;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so setmDatas(null) blanks the list; getItem has no null
		// check and relies on being called only for positions below getCount.
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		// The type indexes the layout array, so with BaseAdapter's default type of 0 every row
		// uses the first entry.
		final ViewHolder viewHolder = getViewHolder(position, convertView, parent, multiitemLayoutId[type]);
		convert(isScroll, viewHolder, getItem(position), position);
		return viewHolder.getConvertView();
	}

	protected ViewHolder getViewHolder(int position, View convertView, ViewGroup parent, int mItemLayoutId) {
		return ViewHolder.get(context, convertView, parent, mItemLayoutId, position);
	}

	public abstract void convert(boolean isScroll, ViewHolder helper, T item, int position);

	public void loadNetPicQuickly(Image image, ImageView imgView) {
		// A memory-cache hit is set at once, turned gray first when the image asks for it; a miss
		// builds the load request from the image's size, gray flag and head or main-picture kind
		// and lets getNetPic fill the view.
		BitmapDrawable drawable = NetImageHandle.getInstance(context).getBitmapFromMemoryCache(image.getUrl());
		if (drawable != null) {
			if (image.isGray()) {
				imgView.setImageDrawable(BitmapUtils.toGray(drawable));
			} else {
				imgView.setImageDrawable(drawable);
			}
		} else {
			NetImageHandle.ImageInfo imageInfo = NetImageHandle.getInstance(context).new ImageInfo();
			imageInfo.width = image.getWidth();
			imageInfo.height = image.getHeight();
			imageInfo.isGray = image.isGray();
			// 0: 头像, 2: 背景图
			if (image.isHead()) {
				imageInfo.type = NetImageHandle.IS_HEAD;
			} else {
				imageInfo.type = NetImageHandle.IS_MAIN_PIC;
			}
			NetImageHandle.getInstance(context).getNetPic(image.getUrl(), imgView, imageInfo);
		}
	}

}
