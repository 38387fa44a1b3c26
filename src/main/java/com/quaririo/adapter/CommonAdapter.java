/*
 * Base list adapter for a single row layout. getView gets a reused or new ViewHolder for
 * mItemLayoutId and passes it, with the row's item, to the subclass's convert. The adapter keeps
 * the list it was given and reads it on each call, so callers change that list and then notify the
 * adapter.
 */
package com.quaririo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 单一布局的通用适配器，子类只需实现convert
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
	protected Context context;
	protected LayoutInflater mInflater;
	protected List<T> mDatas;
	protected final int mItemLayoutId;

	public CommonAdapter(Context context, List<T> mDatas, int itemLayoutId) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		this.mDatas = mDatas;
		this.mItemLayoutId = itemLayoutId;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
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
		// ViewHolder.get reuses convertView only when its tag holds a holder built for this same
		// layout.
		final ViewHolder viewHolder = ViewHolder.get(context, convertView, parent, mItemLayoutId, position);
		convert(viewHolder, getItem(position), position);
		return viewHolder.getConvertView();
	}

	public abstract void convert(ViewHolder helper, T item, int position);
}
