/*
 * Base adapter for thumbnail grids, adding a list swap that refreshes the view and a helper for
 * the thumbnail width.
 */
package com.quaririo.adapter;

import android.content.Context;

import com.quaririo.app.QuariRioApplication;
import com.quaririo.utils.DisplayUtil;

import java.util.List;

public abstract class GvShowThumbnailAdapter<T> extends MultiItemTypeAdapter<T> {

	public void setItems(List<T> items) {
		this.mDatas = items;
		notifyDataSetChanged();
	}

	protected int getImageWidth(boolean isLeft) {
		int width = 0;
		// Only the non-left case gets a width: a third of the screen after 32dp is subtracted. The
		// left case returns 0.
		if (!isLeft) {
			width = (QuariRioApplication.SCREEN_WIDTH - DisplayUtil.dip2px(32, QuariRioApplication.DENSITY)) / 3;
		}
		return width;
	}

	public GvShowThumbnailAdapter(Context context, List<T> mDatas, final int itemLayoutId[]) {
		super(context, mDatas, itemLayoutId);
	}

}
