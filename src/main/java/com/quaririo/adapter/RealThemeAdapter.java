/*
 * Base multi-type adapter that holds topic index constants and one width helper for images in a
 * grid.
 */
package com.quaririo.adapter;

import android.content.Context;

import com.quaririo.app.QuariRioApplication;
import com.quaririo.utils.DisplayUtil;

import java.util.List;

public abstract class RealThemeAdapter<T> extends MultiItemTypeAdapter<T> {
	
	protected int FIRST_TOPIC_INDEX = 0;//第一个话题
	protected int TWO_TOPIC_INDEX = 1;//第二个话题
	protected int PER_LINE_TWO_TOPIC = 2;//每行最多显示两个话题

	protected boolean hasTwoPic;

	public RealThemeAdapter(Context context, List<T> mDatas,
			int[] itemLayoutId) {
		super(context, mDatas, itemLayoutId);
	}

	/**
	 * 计算图片宽
	 * 
	 * @param isHead
	 * @return
	 */
	public int getImageWidth(boolean isHead) {
		int width = 0;
		if (!isHead) {
			// When isHead is true the width stays 0. Otherwise the width is half of the screen
			// width less 9dp: if 9dp is 27px on a 1080px screen, (1080 - 27) / 2 = 526 after
			// integer division.
			width = (QuariRioApplication.SCREEN_WIDTH - DisplayUtil.dip2px(9, QuariRioApplication.DENSITY)) / 2;
		}
		return width;
	}

}
