/*
 * Base for a list of started or joined topics and votes, whose row 0 is a placeholder and whose
 * later rows are bound through the inherited view holder and convert. Row 0 is a 10dp spacer when
 * noData is false and a near full-screen empty-state view when it is true. The empty-state prompt
 * text is chosen from fromWhere, which must be set before row 0 is built to take effect. The
 * placeholder is inflated fresh on each call and never reuses convertView.
 */
package com.quaririo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaririo.R;
import com.quaririo.app.QuariRioApplication;
import com.quaririo.ui.view.customview.QuariRioRefreshListView;
import com.quaririo.utils.DisplayUtil;

import java.util.List;

public abstract class TopicVotingRecordAdapter<T> extends MultiItemTypeAdapter<T> {
	
	protected final int TYPE_NODATA = 0;
	protected final int TYPE_HASDATA = 1;
	public TopicVotingRecordAdapter(Context context, List<T> mDatas,
			int[] multiitemLayoutId) {
		super(context, mDatas, multiitemLayoutId);
	}

	/**
	 * Read each time row 0 is built; true switches row 0 to the empty-state layout.
	 */
	public boolean noData;
	
	/**
	 * Chooses the prompt texts; null or an unknown value leaves the layout's own text.
	 */
	private String fromWhere;
	
	public void setFromWhere(String fromWhere){
		this.fromWhere = fromWhere;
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
			if (!noData) {
				layoutId = R.layout.item_topic_voting_empty_view;
				width = QuariRioApplication.SCREEN_WIDTH;
				height = DisplayUtil.dip2px(10, context.getResources().getDisplayMetrics().density);
			} else {
				layoutId = multiitemLayoutId[type];
				width = QuariRioApplication.SCREEN_WIDTH;
				// The empty state fills the screen height less 20dp, so one full page shows only
				// the prompt.
				height = QuariRioApplication.SCREEN_HEIGHT - DisplayUtil.dip2px(20, context.getResources().getDisplayMetrics().density);
			}
			convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
			// The holder only serves the resize here and is not stored on the view.
			NoDataViewHolder holder = new NoDataViewHolder();
			holder.noDataView = (RelativeLayout) convertView.findViewById(R.id.rl_noinfo);
			ViewGroup.LayoutParams layoutparams = holder.noDataView
					.getLayoutParams();
			layoutparams.width = width;
			layoutparams.height = height;
			holder.noDataView.setLayoutParams(layoutparams);
			// The text branch runs for both the spacer and the empty layout, and the null checks
			// skip any layout that lacks the text views. The topic cases search the whole row and
			// set one text. The vote cases search only inside rl_noinfo and set both texts only
			// when both views are found.
			if("pchat".equals(fromWhere) 
					|| "ta_pchat".equals(fromWhere)){
				//发起的话题为空
				TextView tv_extra = (TextView) convertView.findViewById(R.id.tv_extra);
				if(tv_extra != null)
					tv_extra.setText("快去发布话题吧");
			}else if("jchat".equals(fromWhere)
					 || "ta_jchat".equals(fromWhere)){
				//参与的话题为空
		        TextView tv_extra = (TextView) convertView.findViewById(R.id.tv_extra);
		        if(tv_extra != null)
					tv_extra.setText("快去参与话题吧");
			}else if("pvote".equals(fromWhere)){
				//发起的投票为空
				TextView tv_extra = (TextView) holder.noDataView.findViewById(R.id.tv_extra);
				TextView tv_vote = (TextView) holder.noDataView.findViewById(R.id.tv_vote);
				if(tv_extra != null && tv_vote != null){
					tv_vote.setText("有选择困难症？");
					tv_extra.setText("快去发起投票吧");
				}
			}else if("jvote".equals(fromWhere)){
				TextView tv_extra = (TextView) holder.noDataView.findViewById(R.id.tv_extra);
				TextView tv_vote = (TextView) holder.noDataView.findViewById(R.id.tv_vote);
				if(tv_vote != null && tv_extra != null){
					tv_vote.setText("闺蜜们有选择困难症？");
					tv_extra.setText("快去帮她们做决定吧");
				}
			}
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

	static class NoDataViewHolder{
		RelativeLayout noDataView;
	}
}
