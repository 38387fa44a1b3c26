/*
 * Adapter for a fans and following list whose first row is a header built by hand and whose later
 * rows are bound by subclasses through convert. When noData is set, the header fills most of the
 * screen, shows the follower and following counts of item 0 and carries two tabs; otherwise it is
 * a one-pixel line. Tab clicks, profile opens and follow actions are reported through the
 * IChangeDataSet callback, and curPageType remembers the chosen tab across header rebuilds.
 */
package com.quaririo.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaririo.R;
import com.quaririo.activity.TaInfomationActivity;
import com.quaririo.app.QuariRioApplication;
import com.quaririo.bean.HoneyFriend;
import com.quaririo.constant.QuariRioConstants;
import com.quaririo.ui.view.customview.QuariRioRefreshListView;
import com.quaririo.utils.DisplayUtil;

import java.util.List;

public abstract class HoneyFriendAdapter<T> extends MultiItemTypeAdapter<T> {
	/**
	 * Set by the owner before the list draws; it picks which header layout row 0 gets.
	 */
	public boolean noData;
	protected final int TYPE_NODATA = 0;
	protected final int TYPE_HASDATA_VIRTUAL_HEAD = 1;
	protected final int TYPE_HASDATA_CONTENT = 2;
	private final int APIXEL = 1;
	protected IChangeDataSet changeDataSet;
	private final int ONE_FOCUS = 0;
	private final int TWO_FOCUS = 1;
	/**
	 * Tab currently shown, either "pfans" or "pfocus"; each header rebuild reads it to decide
	 * which indicator is visible.
	 */
	private String curPageType = "pfans";

	public HoneyFriendAdapter(Context context, List<T> mDatas, final int[] multiitemLayoutId) {
		super(context, mDatas, multiitemLayoutId);

	}

	public void setChangeDataSet(IChangeDataSet changeDataSet) {
		this.changeDataSet = changeDataSet;

	}

	@Override
	public int getItemViewType(int position) {
		int type = TYPE_HASDATA_CONTENT;
		// Row 0 is the header, row 1 a virtual head row and the rest content rows, so the layout
		// array needs three entries.
		if (position == 0) {
			type = TYPE_NODATA;
		} else if (position == 1) {
			type = TYPE_HASDATA_VIRTUAL_HEAD;
		}
		return type;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		View view;
		// The header is inflated fresh on every call and convertView is ignored, so a reused row
		// never keeps an earlier header variant.
		if (position == 0) {
			int layoutid;
			int width;
			int height;
			if (!noData) {
				// Without the no-data panel, row 0 becomes the item_jifen_line layout, one pixel
				// high across the screen.
				layoutid = R.layout.item_jifen_line;
				width = QuariRioApplication.SCREEN_WIDTH;
				height = APIXEL;
			} else {
				layoutid = multiitemLayoutId[type];
				width = QuariRioApplication.SCREEN_WIDTH;
				// The no-data panel spans the screen height less 20dp.
				height = QuariRioApplication.SCREEN_HEIGHT
						- DisplayUtil.dip2px(20, context.getResources().getDisplayMetrics().density);
			}

			view = LayoutInflater.from(context).inflate(layoutid, parent, false);
			NoDataViewHolder holder = new NoDataViewHolder();
			// Both header layouts must contain a RelativeLayout with id rl_noinfo, whose size is
			// overridden below.
			holder.noDataView = (RelativeLayout) view.findViewById(R.id.rl_noinfo);
			if (noData) {
				final TextView tv_fansnum = (TextView) holder.noDataView.findViewById(R.id.tv_fansnum);
				final TextView tv_focusnum = (TextView) holder.noDataView.findViewById(R.id.tv_focusnum);
				// Item 0 is cast to HoneyFriend, so the list must hold at least one element even
				// when noData is set.
				HoneyFriend itemData = (HoneyFriend) getItem(position);
				tv_fansnum.setText(itemData.getFollowedNum());
				tv_focusnum.setText(itemData.getFollowingNum());
				final ImageView iv_fans = (ImageView) holder.noDataView.findViewById(R.id.iv_fans);
				final ImageView iv_focus = (ImageView) holder.noDataView.findViewById(R.id.iv_focus);

				if ("pfans".equals(curPageType)) {
					iv_fans.setVisibility(View.VISIBLE);
					iv_focus.setVisibility(View.INVISIBLE);
				} else {
					iv_fans.setVisibility(View.INVISIBLE);
					iv_focus.setVisibility(View.VISIBLE);
				}

				holder.noDataView.findViewById(R.id.ll_fans).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The indicator flips at once, while curPageType and the reload request
						// change only when a callback is set.
						iv_fans.setVisibility(View.VISIBLE);
						iv_focus.setVisibility(View.INVISIBLE);

						if (changeDataSet != null) {
							curPageType = "pfans";
							changeDataSet.changeAdapter(curPageType);
						}
					}
				});
				holder.noDataView.findViewById(R.id.ll_focus).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						iv_fans.setVisibility(View.INVISIBLE);
						iv_focus.setVisibility(View.VISIBLE);
						if (changeDataSet != null) {
							curPageType = "pfocus";
							changeDataSet.changeAdapter(curPageType);
						}
					}
				});
			}
			// The width and height chosen above replace the layout's own, which is the only size
			// difference between the one-pixel line and the near-full-screen panel.
			ViewGroup.LayoutParams params = holder.noDataView.getLayoutParams();
			params.width = width;
			params.height = height;
			holder.noDataView.setLayoutParams(params);
		} else {
			final ViewHolder viewHolder = getViewHolder(position, convertView, parent, multiitemLayoutId[type]);
			// Content rows read the list view's static scroll flag at this moment, not this
			// adapter's isScroll field.
			convert(QuariRioRefreshListView.isScroll, viewHolder, getItem(position), position);
			view = viewHolder.getConvertView();
		}
		return view;
	}

	/**
	 * One listener serves every clickable part of a content row, dispatching on the clicked view's
	 * id; a view whose id matches no case does nothing.
	 */
	protected void setOnClickListener(final View view, final HoneyFriend item, final ViewHolder vH) {
		view.setOnClickListener(new View.OnClickListener() {
			private HoneyFriend data;
			{
				data = item;
			}

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.ll_fans:
				case R.id.ll_focus:
					if (v.getId() == R.id.ll_fans) {
						// Here curPageType changes whether or not a callback is set.
						curPageType = "pfans";
					} else {
						curPageType = "pfocus";
					}
					if (changeDataSet != null) {
						changeDataSet.changeAdapter(curPageType);
					}
					break;
				case R.id.ll_one:
				case R.id.ll_two:
					// ll_one opens the first entry of the item's page content and ll_two the
					// second, so ll_two needs at least two entries; the entry goes to
					// TaInfomationActivity as the Serializable extra "ta".
					Intent goTaPage = new Intent(context, TaInfomationActivity.class);
					Bundle bundle = new Bundle();
					if (v.getId() == R.id.ll_one) {
						bundle.putSerializable("ta", data.getPageContent().get(ONE_FOCUS));
					} else {
						bundle.putSerializable("ta", data.getPageContent().get(TWO_FOCUS));
					}
					goTaPage.putExtras(bundle);
					((FragmentActivity) context).startActivityForResult(goTaPage,
							QuariRioConstants.TA_INFORMATION_ACTIVITY_REQUEST_CODE);
					break;
				case R.id.one_focus:
				case R.id.two_focus:
					String followingMemberId;
					// The chosen entry's id is passed to payAttentionToFriends; without a callback
					// the click has no effect.
					if (v.getId() == R.id.one_focus) {
						followingMemberId = data.getPageContent().get(ONE_FOCUS).getId();
					} else {
						followingMemberId = data.getPageContent().get(TWO_FOCUS).getId();
					}
					if (changeDataSet != null) {
						changeDataSet.payAttentionToFriends(followingMemberId);
					}
					break;
				}
			}
		});
	}

	static class NoDataViewHolder {
		RelativeLayout noDataView;
	}

	/**
	 * Implemented by the owning screen: changeAdapter receives "pfans" or "pfocus" when a tab is
	 * picked, and payAttentionToFriends receives the member id to follow.
	 */
	public interface IChangeDataSet {
		void changeAdapter(String type);

		void payAttentionToFriends(String memberId);
	}
}
