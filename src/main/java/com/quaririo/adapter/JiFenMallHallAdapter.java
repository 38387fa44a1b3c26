/*
 * Base for a points mall list with a distinct first row, holding the exchange status codes, an
 * image URL builder and the INextStep callback that subclasses use for detail and exchange
 * actions.
 */
package com.quaririo.adapter;

import android.content.Context;
import android.view.View;

import com.quaririo.app.QuariRioApplication;
import com.quaririo.utils.DisplayUtil;
import com.quaririo.utils.MyDebug;

import java.util.List;

public abstract class JiFenMallHallAdapter<T> extends MultiItemTypeAdapter<T> {
	public INextStep iNextStep;
	public final String ALREADY_EXCHANGE = "2"; // 已经兑换
	public final String NORMAL_STATUS = "0"; // 正常状态
	public final String ALREADY_SOLD_OUT = "1"; // 亲,已抢完
	public final int TYPE_1 = 0;
	public final int TYPE_2 = 1;

	public JiFenMallHallAdapter(Context context, List<T> mDatas, final int[] multiitemLayoutId) {
		super(context, mDatas, multiitemLayoutId);
	}

	public void setiNextStep(INextStep iNextStep) {
		this.iNextStep = iNextStep;
	}

	@Override
	public int getItemViewType(int position) {
		return position == 0 ? TYPE_1 : TYPE_2;
	}

	protected abstract void bindClickListener(View view);

	protected String contructImageUrl(String url, int width, int height) {
		// Appends width and height into a fixed query suffix; e.g. "a.jpg", 200, 150 gives
		// "a.jpg?imageView2/1/w/200/h/150".
		return url + "?imageView2/1/w/" + width + "/h/" + height;
	}

	/**
	 * 获取图片的宽
	 */
	public int getImageWidth(boolean isLeft) {
		int width = 0;
		// Only the left image gets a width, a sixth of the screen after 18dp is subtracted; the
		// right image returns 0.
		if (isLeft) {
			width = (QuariRioApplication.SCREEN_WIDTH
					- DisplayUtil.dip2px(18, context.getResources().getDisplayMetrics().density)) / 6;
		}
		MyDebug.printV("quaririo", "width-->> " + width);
		return width;
	}

	public interface INextStep {
		void goToDetails(String id);

		void doExchange(String id, View view, String text, String status);
	}
}
