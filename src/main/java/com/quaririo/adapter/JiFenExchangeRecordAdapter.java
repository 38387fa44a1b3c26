/*
 * Adapter for an exchange record list whose row 0 is a hand-built header and whose other rows are
 * bound by subclasses through convert. With noData set, the header becomes a near-full-screen
 * empty panel whose tv_go button calls onBackPressed on the context, which must be an
 * AbsBaseFragmentActivity; otherwise it is a one-pixel line.
 */
package com.quaririo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.quaririo.R;
import com.quaririo.activity.AbsBaseFragmentActivity;
import com.quaririo.app.QuariRioApplication;
import com.quaririo.ui.view.customview.QuariRioRefreshListView;
import com.quaririo.utils.DisplayUtil;

import java.util.List;

public abstract class JiFenExchangeRecordAdapter<T> extends MultiItemTypeAdapter<T> {
	public boolean noData;
	protected final int TYPE_NODATA = 0;
	protected final int TYPE_HASDATA = 1;
	private final int APIXEL = 1;

	public JiFenExchangeRecordAdapter(Context context, List<T> mDatas, final int[] multiitemLayoutId) {
		super(context, mDatas, multiitemLayoutId);
	}

	@Override
	public int getItemViewType(int position) {
		// Two types, so the layout array needs two entries: entry 0 is the empty panel and entry 1
		// serves every content row.
		return position == 0 ? TYPE_NODATA : TYPE_HASDATA;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		View view;
		// Row 0 is inflated anew on each call, ignoring convertView, and both candidate layouts
		// must contain a RelativeLayout with id rl_noinfo.
		if (position == 0) {
			int layoutid;
			int width;
			int height;
			if (!noData) {
				layoutid = R.layout.item_jifen_line;
				width = QuariRioApplication.SCREEN_WIDTH;
				height = APIXEL;
			} else {
				layoutid = multiitemLayoutId[type];
				width = QuariRioApplication.SCREEN_WIDTH;
				// The empty panel spans the screen height less 68dp; e.g. if 68dp comes to 204px,
				// a 1920px screen gives 1716px.
				height = QuariRioApplication.SCREEN_HEIGHT
						- DisplayUtil.dip2px(68, context.getResources().getDisplayMetrics().density);
			}
			view = LayoutInflater.from(context).inflate(layoutid, parent, false);
			NoDataViewHolder holder = new NoDataViewHolder();
			holder.noDataView = (RelativeLayout) view.findViewById(R.id.rl_noinfo);
			if (noData) {
				holder.noDataView.findViewById(R.id.tv_go).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						((AbsBaseFragmentActivity) context).onBackPressed();
					}
				});
			}
			ViewGroup.LayoutParams params = holder.noDataView.getLayoutParams();
			params.width = width;
			params.height = height;
			holder.noDataView.setLayoutParams(params);
		} else {
			final ViewHolder viewHolder = getViewHolder(position, convertView, parent, multiitemLayoutId[type]);
			// Reads the list view's static scroll flag at this moment, not this adapter's field.
			convert(QuariRioRefreshListView.isScroll, viewHolder, getItem(position), position);
			view = viewHolder.getConvertView();
		}
		return view;
	}

	static class NoDataViewHolder {
		RelativeLayout noDataView;
	}
}
