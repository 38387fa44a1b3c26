/*
 * Base for a list whose row 0 is a placeholder: a thin spacer strip when there is data, or a near
 * full-screen empty-state view when noData is set. Rows from 1 on are bound through the inherited
 * view holder and convert. The placeholder is inflated fresh on each call and never reuses
 * convertView.
 */
package com.quaririo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.quaririo.R;
import com.quaririo.app.QuariRioApplication;
import com.quaririo.bean.TipsInfo;
import com.quaririo.ui.view.customview.QuariRioRefreshListView;
import com.quaririo.utils.DisplayUtil;

import java.util.List;

public abstract class TipsDetailAdapter<T> extends MultiItemTypeAdapter<T> {
	
	/**
	 * TYPE_NODATA is also the index into multiitemLayoutId for the empty-state layout;
	 * TYPE_HASDATA picks the layout for every later row.
	 */
	protected final int TYPE_NODATA = 0;
	protected final int TYPE_HASDATA = 1;
	
	/**
	 * Read each time row 0 is built, so a change shows once that row is drawn again.
	 */
	public boolean noData;
	
	public TipsDetailAdapter(Context context, List<T> mDatas,
			int[] multiitemLayoutId) {
		super(context, mDatas, multiitemLayoutId);
	}
	
	@Override
	public int getItemViewType(int position) {
		return position == 0 ? TYPE_NODATA : TYPE_HASDATA;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		if (position == 0) {
			int layoutId;
			int width, height;
			// The spacer is screen width by 10dp and the empty state is screen width by screen
			// height less 42dp. Both layouts need an rl_noinfo RelativeLayout, since the cast and
			// the resize depend on it.
			if (!noData) {
				layoutId = R.layout.item_list_line_spacing;
				width = QuariRioApplication.SCREEN_WIDTH;
				height = DisplayUtil.dip2px(10, context.getResources().getDisplayMetrics().density);
			} else {
				layoutId = multiitemLayoutId[type];
				width = QuariRioApplication.SCREEN_WIDTH;
				height = QuariRioApplication.SCREEN_HEIGHT - DisplayUtil.dip2px(42, context.getResources().getDisplayMetrics().density);
			}
			convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
			// The holder only serves the resize here and is not stored on the view.
			NoDataViewHolder holder = new NoDataViewHolder();
			holder.noDataView = (RelativeLayout) convertView
					.findViewById(R.id.rl_noinfo);
			ViewGroup.LayoutParams layoutparams = holder.noDataView
					.getLayoutParams();
			layoutparams.width = width;
			layoutparams.height = height;
			holder.noDataView.setLayoutParams(layoutparams);
		} else {
			ViewHolder viewHolder = getViewHolder(position, convertView,
					parent, multiitemLayoutId[type]);
			// The list's static scroll flag is read at bind time and passed to convert as its
			// first argument.
			convert(QuariRioRefreshListView.isScroll, viewHolder, getItem(position),
					position);
			convertView = viewHolder.getConvertView();
		}
		return convertView;
	}
	
	protected abstract void bindClickListener(final ViewHolder viewhoder,final TipsInfo item);
	
	/**
	 * 计算图片宽
	 * 
	 * @param type
	 * @return
	 */
	public abstract int getImageWidth(int type);

	static class NoDataViewHolder{
		RelativeLayout noDataView;
	}
}
