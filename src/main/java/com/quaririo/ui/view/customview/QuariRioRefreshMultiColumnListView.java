/*
 * Adds nothing to its parent. Only the XML-inflation constructor is declared, so code that builds
 * it must pass an AttributeSet, which may be null.
 */
package com.quaririo.ui.view.customview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 热门页的瀑布流列表：单列的可刷新列表，沿用QuariRioRefreshListView的刷新、加载更多和isScroll
 */
public class QuariRioRefreshMultiColumnListView extends QuariRioRefreshListView {

	public QuariRioRefreshMultiColumnListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
