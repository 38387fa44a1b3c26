/*
 * List with a hidden header that a downward pull reveals to trigger a refresh. A footer is shown
 * to trigger loading more when scrolling stops on the last row. Both are reported to an
 * OnRefreshListener. Dragging moves the state from DONE to PULL or RELEASE, and release moves
 * RELEASE to REFRESHING. The state returns to DONE only through onRefreshComplete, which the
 * listener's owner must call after each refresh or load.
 */
package com.quaririo.ui.view.customview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quaririo.listener.OnRefreshListener;

/**
 * 下拉刷新、滑到底部加载更多的ListView；停止滚动时通知加载可见行的图片
 */
public class QuariRioRefreshListView extends ListView implements AbsListView.OnScrollListener {
	/** 列表是否正在滚动，滚动时适配器不加载网络图片 */
	public static boolean isScroll;

	/**
	 * DONE is idle, PULL is dragged less than one header height, RELEASE is dragged at least that
	 * far, and REFRESHING waits for onRefreshComplete.
	 */
	private static final int DONE = 0, PULL = 1, RELEASE = 2, REFRESHING = 3;

	private OnRefreshListener mOnRefreshListener;
	private LinearLayout headerView, footerView;
	private TextView headerText, footerText;
	/**
	 * Height of the header and footer text, 50dp in pixels. A top padding of minus this hides the
	 * header.
	 */
	private int headerHeight;
	private int state = DONE;
	private boolean isLoadingMore;
	private boolean forbidDropDownRefresh, forbidPullUpLoad;
	private boolean pulling;
	private float downY;
	/**
	 * Latest values from onScroll, read when scrolling settles.
	 */
	private int mFirstVisibleItem, mVisibleItemCount;

	public QuariRioRefreshListView(Context context) {
		this(context, null);
	}

	public QuariRioRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		headerHeight = (int) (50 * getResources().getDisplayMetrics().density);
		headerText = createText(context);
		headerView = new LinearLayout(context);
		headerView.addView(headerText);
		// Negative top padding equal to its height hides the header above the first row.
		setHeaderPadding(-headerHeight);
		// Header and footer are not selectable.
		addHeaderView(headerView, null, false);

		footerText = createText(context);
		footerText.setText("正在加载...");
		footerText.setVisibility(View.GONE);
		footerView = new LinearLayout(context);
		footerView.addView(footerText);
		addFooterView(footerView, null, false);

		// Calls super because this class is its own only scroll listener. A caller's
		// setOnScrollListener would replace it and stop image loading and load-more.
		super.setOnScrollListener(this);
	}

	private TextView createText(Context context) {
		TextView tv = new TextView(context);
		tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, headerHeight));
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(Color.GRAY);
		return tv;
	}

	private void setHeaderPadding(int top) {
		headerView.setPadding(0, top, 0, 0);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.mOnRefreshListener = listener;
	}

	public void setForbidDropDownRefresh(boolean forbid) {
		this.forbidDropDownRefresh = forbid;
	}

	public void setForbidPullUpLoad(boolean forbid) {
		this.forbidPullUpLoad = forbid;
	}

	public void setForbidRefreshAll(boolean forbid) {
		this.forbidDropDownRefresh = forbid;
		this.forbidPullUpLoad = forbid;
	}

	public void removeQuariRioHeaderView() {
		removeHeaderView(headerView);
	}

	public void removeQuariRioFooterView() {
		removeFooterView(footerView);
	}

	/**
	 * 刷新或加载更多结束后复位头部和底部
	 */
	public void onRefreshComplete() {
		state = DONE;
		setHeaderPadding(-headerHeight);
		isLoadingMore = false;
		footerText.setVisibility(View.GONE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// If pull refresh is forbidden, no listener is set, or a refresh is running, touches go
		// straight to ListView.
		if (forbidDropDownRefresh || mOnRefreshListener == null || state == REFRESHING) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A pull counts only if the drag starts at the top row.
			pulling = getFirstVisiblePosition() == 0;
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Catches drags that began mid-list and reached the top, and measures the distance
			// from this point.
			if (!pulling && getFirstVisiblePosition() == 0) {
				pulling = true;
				downY = ev.getY();
			}
			// Halves the finger distance as resistance. For example, a 240 px drag gives an offset
			// of 120.
			int offset = (int) ((ev.getY() - downY) / 2);
			if (pulling && offset > 0) {
				setHeaderPadding(offset - headerHeight);
				// For example, with a 150 px header, an offset of 120 is PULL and 150 or more is
				// RELEASE. The padding offset - headerHeight slides the header into view.
				state = offset >= headerHeight ? RELEASE : PULL;
				headerText.setText(state == RELEASE ? "松开刷新" : "下拉刷新");
				setSelection(0);
				// setSelection keeps the top row pinned, and returning true stops the list from
				// also scrolling.
				return true;
			} else if (state != DONE) {
				state = DONE;
				setHeaderPadding(-headerHeight);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			pulling = false;
			// Only a release past full height refreshes. The header stays open at padding 0 until
			// onRefreshComplete.
			if (state == RELEASE) {
				state = REFRESHING;
				setHeaderPadding(0);
				headerText.setText("正在刷新...");
				mOnRefreshListener.onDownPullRefresh();
			} else if (state == PULL) {
				state = DONE;
				setHeaderPadding(-headerHeight);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The flag is static, so one list's scrolling is seen by every reader of it.
		isScroll = scrollState != SCROLL_STATE_IDLE;
		if (isScroll || mOnRefreshListener == null) {
			return;
		}
		// 数据行的下标不含头部
		mOnRefreshListener.loadBitmaps(Math.max(0, mFirstVisibleItem - getHeaderViewsCount()), mVisibleItemCount);
		// Load-more needs the last row, which counts the footer, to be visible when scrolling
		// stops, with no load or refresh in progress. isLoadingMore blocks repeats until
		// onRefreshComplete.
		if (!forbidPullUpLoad && !isLoadingMore && state != REFRESHING
				&& getLastVisiblePosition() == getCount() - 1) {
			isLoadingMore = true;
			footerText.setVisibility(View.VISIBLE);
			// Jumps to the footer so the loading text is visible.
			setSelection(getCount() - 1);
			mOnRefreshListener.onLoadingMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		mFirstVisibleItem = firstVisibleItem;
		mVisibleItemCount = visibleItemCount;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Clears the shared flag, so a list removed mid-scroll does not leave readers seeing a
		// scroll that has ended.
		isScroll = false;
	}
}
