/*
 * Abstract multi-type adapter base that stores an optional right-view callback and leaves click
 * binding, image width and tag building to subclasses.
 */
package com.quaririo.adapter;

import android.content.Context;
import android.view.View;

import com.quaririo.bean.Image;
import com.quaririo.fragment.AddSkillsFragment;

import java.util.List;

public abstract class SubThemeAdapter<T> extends MultiItemTypeAdapter<T> {
	private AddSkillsFragment.IShowRightView showRightView;

	public SubThemeAdapter(Context context, List<T> mDatas,
			int[] multiitemLayoutId) {
		super(context, mDatas, multiitemLayoutId);
	}

	/**
	 * Replaces any earlier callback; null is stored as given.
	 */
	public void setShowRightView(AddSkillsFragment.IShowRightView showRightView) {
		this.showRightView = showRightView;
	}

	/**
	 * 初始化ItemView的事件监听器
	 * 
	 * @param holerView
	 *            ItemView
	 * @param item
	 *            要和ItemView绑定的数据
	 */
	protected abstract void bindClickListener(View holerView,
			final T item);

	/**
	 * 计算图片宽
	 * 
	 * @return
	 */
	protected abstract int getImageWidth();

	/**
	 * 构建Tag对象
	 * 
	 * @return
	 */
	public abstract Image contructTag(T t);
}
