/*
 * Base multi-type adapter for search results that sizes images from the screen width and leaves
 * click binding to subclasses.
 */
package com.quaririo.adapter;

import android.content.Context;

import com.quaririo.app.QuariRioApplication;
import com.quaririo.utils.DisplayUtil;
import com.quaririo.utils.MyDebug;

import java.util.List;

/**
 * @description: 详情搜索
 */
public abstract class SkillQueryAdapter<T> extends MultiItemTypeAdapter<T> {

	public SkillQueryAdapter(Context context, List<T> mDatas,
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
		int width;
		if (!isHead) {
			// A normal image takes half of the screen width less 6dp. A head image takes a quarter
			// of (half of the screen width less 3dp, minus 9dp). For example, on a 1080px screen
			// where 3dp, 6dp and 9dp are 9, 18 and 27px, that is 531 and (535 - 27) / 4 = 127.
			width = (QuariRioApplication.SCREEN_WIDTH - DisplayUtil.dip2px(6,
					context.getResources().getDisplayMetrics().density)) / 2;
		} else {
			width = ((QuariRioApplication.SCREEN_WIDTH - DisplayUtil.dip2px(3,
					context.getResources().getDisplayMetrics().density)) / 2 - DisplayUtil
					.dip2px(9, context.getResources().getDisplayMetrics().density)) / 4;
		}
		MyDebug.printV("quaririo", "width-->> "+width);
		return width;
	}
	
	protected abstract void bindClickListener(ViewHolder holder, final T t);
}
