/*
 * Lays a center content view over optional left and right menu views and lets the user drag or
 * fling the content sideways to uncover one of them. The position is the center view's horizontal
 * scroll: negative values uncover the left menu, positive values the right, and a background
 * layout behind the content scrolls along with it. onInterceptTouchEvent takes sideways drags away
 * from the children, onTouchEvent moves the content while dragging, and on release it picks a
 * target and hands it to a Scroller through smoothScrollTo. computeScroll then applies the
 * Scroller's position frame by frame. Call setMenuWidth before adding the menus, or its width is
 * not used.
 */
package com.quaririo.ui.view.layout;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.quaririo.R;
import com.quaririo.utils.MyDebug;

public class SlidingMenu extends RelativeLayout {
	/**
	 * Release-speed threshold in pixels per 100 ms, because onTouchEvent computes velocity over a
	 * 100 ms unit; 50 here equals 500 pixels per second.
	 */
	private static final int VELOCITY = 50;

	private Context mContext;

	private View leftView;
	private View rightView;
	private View centerView;

	private Scroller mScroller;

	/**
	 * Distance in pixels a finger must move before a gesture counts as a drag, taken from the
	 * platform's scaled touch slop.
	 */
	private int mTouchSlop;

	private int screenHeight;
	private int screenWidth;

	/**
	 * Fixed width for menus added afterwards; 0 makes setLeftView and setRightView use
	 * WRAP_CONTENT instead.
	 */
	private int menuWidth;

	/**
	 * Extra distance past the right menu's width at which the right menu counts as fully open;
	 * init sets it to 0.
	 */
	private int offset;

	/**
	 * 上一次触摸事件的Y坐标
	 */
	private float mLastMotionY;
	/**
	 * 上一次触摸事件的X坐标
	 */
	private float mLastMotionX;

	/**
	 * Screen-sized layout behind the content, holding a white view; it is scrolled together with
	 * the content so it follows every drag and animation.
	 */
	private RelativeLayout rl_bg;

	/**
	 * True while a sideways drag is under way; each ACTION_DOWN seen in onInterceptTouchEvent
	 * resets it to false.
	 */
	private boolean mIsBeingDragged = true;

	/**
	 * When canSlideLeft is true, dragging caps the scroll at 0 from above, so only the left menu
	 * can open; canSlideRight caps it at 0 from below, so only the right menu can open. With both
	 * true the content cannot move, and with the defaults only the right menu opens.
	 */
	private boolean canSlideLeft = false;
	private boolean canSlideRight = true;

	/**
	 * 侧滑菜单
	 * 
	 * @param context
	 */
	public SlidingMenu(Context context) {
		super(context);
		init(context);
	}

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SlidingMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);

	}

	public void setCanSliding(boolean canSlideLeft, boolean canSlideRight) {
		this.canSlideLeft = canSlideLeft;
		this.canSlideRight = canSlideRight;
	}

	private VelocityTracker mVelocityTracker;

	/**
	 * Casts the context to Activity to read the default display size, so the view must be created
	 * with an Activity context; that size fixes the background layout's dimensions.
	 */
	private void init(Context context) {
		mContext = context;
		rl_bg = new RelativeLayout(context);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		WindowManager wma = ((Activity) context).getWindow()
				.getWindowManager();
		Display display = wma.getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();

		LayoutParams bg_layoutParams = new LayoutParams(screenWidth,
				screenHeight);
		bg_layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		rl_bg.setLayoutParams(bg_layoutParams);

		offset = 0;
	}

	
	/**
	 * Takes effect only for menus added after this call, because the width is read when their
	 * layout params are built.
	 */
	public void setMenuWidth(int menuWidth) {
		this.menuWidth = menuWidth;
	}


	
	/**
	 * The center view is added last so it is stacked above both menus.
	 */
	public void addViews(View leftView, View centerView, View rightView) {
		setLeftView(leftView);
		setRightView(rightView);
		setCenterView(centerView);
	}

	
	
	/**
	 * Adds the background layout with a white filler view, then the content at full size;
	 * bringToFront keeps the content above the menus.
	 */
	public void setCenterView(View centerView) {
		LayoutParams contentparams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		
		LayoutParams bg_layoutParams = new LayoutParams(screenWidth,
				screenHeight);
		bg_layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

		// 内容区域背景色View
		View rl_bg_content = new View(mContext);
		rl_bg_content.setBackgroundResource(R.color.quaririo_white);

		rl_bg.addView(rl_bg_content, bg_layoutParams);

		addView(rl_bg, bg_layoutParams);

		addView(centerView, contentparams);
		this.centerView = centerView;
		this.centerView.bringToFront();
	}

	// 设置右边View
	public void setRightView(View rightView) {
		LayoutParams params = null;

		if (menuWidth != 0) {
			params = new LayoutParams(menuWidth, LayoutParams.MATCH_PARENT);
		} else {
			
			params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);

		}

		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		

		this.addView(rightView, params);

		this.rightView = rightView;
	}

	// 设置左边View
	public void setLeftView(View leftView) {
		LayoutParams params = null;

		if (menuWidth != 0) {
			params = new LayoutParams(menuWidth, LayoutParams.MATCH_PARENT);
		} else {
			params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);

		}

		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

		

		this.addView(leftView, params);

		this.leftView = leftView;
	}

	
	
	/**
	 * Returns 0 when there is no menu, and also before layout, because getWidth stays 0 until the
	 * view has been laid out.
	 */
	private int getLeftViewWidth() {
		return leftView == null ? 0 : leftView.getWidth();
	}

	
	private int getRightViewWidth() {
		return rightView == null ? 0 : rightView.getWidth();
	}

	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, y);
		postInvalidate();
	}

	@Override
	public void computeScroll() {
		// Runs on each draw while the Scroller is animating; each frame copies its position onto
		// the content and the background, and invalidate keeps frames coming until the animation
		// ends.
		if (!mScroller.isFinished()) {
			if (mScroller.computeScrollOffset()) {
				int oldX = centerView.getScrollX();
				int oldY = centerView.getScrollY();

				int x = mScroller.getCurrX();
				int y = mScroller.getCurrY();

				if (oldX != x || oldY != y) {
					if (centerView != null) {
						centerView.scrollTo(x, y);
						// While the left menu is showing, the background sits 20 pixels to the
						// left of the content, the same shift that is applied during dragging.
						if (x < 0) {
							rl_bg.scrollTo(x + 20, y);
						} else {
							rl_bg.scrollTo(x, y);
						}
					}

				}
				// Keep on drawing until the animation has finished.
				invalidate();
			}
		}
	}

	// 按给定偏移量平滑滚动
	public void smoothScrollTo(int dx) {
		// dx is a distance relative to the content's current scroll, not a target position; the
		// animation lasts 500 ms and computeScroll applies it.
		int duration = 500;
		int oldX = centerView.getScrollX();
		int oldY = centerView.getScrollY();
		mScroller.startScroll(oldX, oldY, dx, 0, duration);
		invalidate();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		final int action = ev.getAction();
		final float x = ev.getX();
		final float y = ev.getY();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = x;
			mLastMotionY = y;
			mIsBeingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			final float dx = x - mLastMotionX;
			final float xDiff = Math.abs(dx);
			final float yDiff = Math.abs(y - mLastMotionY);
			MyDebug.printD("event", "xDiff " + xDiff + " ?> " + mTouchSlop
					+ "  yDiff " + yDiff);
			// A move counts as a drag only if it is past the touch slop and more sideways than
			// vertical. For example, with a slop of 16, moving 20 across and 5 down starts a drag,
			// and moving 10 across does not.
			if (xDiff > mTouchSlop && xDiff > yDiff) {
				mIsBeingDragged = true;
				mLastMotionX = x;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			break;
		}
		// Returning true takes the gesture from the children, so onTouchEvent receives the rest of
		// it.
		return mIsBeingDragged;
	}

	@SuppressLint("Recycle")
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// The tracker is created once and kept for later gestures.
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);

		final int action = event.getAction();
		final float x = event.getX();
		final float y = event.getY();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// A touch stops any running settle animation, so the finger takes over from wherever
			// the content currently is.
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			mLastMotionX = x;
			mLastMotionY = y;

			// A touch inside a fully open menu returns false, so this view receives no more of
			// that gesture and the menu keeps it.
			if ((centerView.getScrollX() == -getLeftViewWidth() && mLastMotionX < getLeftViewWidth())) {
				return false;
			} else if ((centerView.getScrollX() == getRightViewWidth() + offset
					&& mLastMotionX > getWidth() - getRightViewWidth() - offset)) {
				return false;
			}

			break;
		case MotionEvent.ACTION_MOVE:
			// A gesture that no child took comes here without onInterceptTouchEvent, so the drag
			// starts here by the same rule.
			if (!mIsBeingDragged && Math.abs(x - mLastMotionX) > mTouchSlop
					&& Math.abs(x - mLastMotionX) > Math.abs(y - mLastMotionY)) {
				mIsBeingDragged = true;
				mLastMotionX = x;
			}
			if (mIsBeingDragged) {
				// A finger moving right gives a negative deltaX, which lowers the scroll and moves
				// the content right, toward the left menu.
				final float deltaX = mLastMotionX - x;
				mLastMotionX = x;
				float oldScrollX = centerView.getScrollX();
				float scrollX = oldScrollX + deltaX;

				MyDebug.printD("event", "scrollX-->> "
						+ scrollX
						+ "-- oldScrollX "
						+ oldScrollX
						+ "-- deltaX "
						+ deltaX);

				MyDebug.printE("event", "canSlideLeft " + canSlideLeft
						+ " : canSlideRight " + canSlideRight);

				if (canSlideLeft) {
					if (scrollX > 0) {
						scrollX = 0;
					}
				}

				if (canSlideRight) {
					if (scrollX < 0) {
						scrollX = 0;
					}
				}

				// The outer bounds apply only while the content is already on that side and moving
				// further open. For example, with a 200-pixel left menu, an old scroll of -190 and
				// a deltaX of -30 give -220, which is clamped to -200.
				if (deltaX < 0 && oldScrollX < 0) {
					final float leftBound = -getLeftViewWidth();
					if (scrollX < leftBound) {
						scrollX = leftBound;
					}
				} else if (deltaX > 0 && oldScrollX > 0) {
					final float rightBound = getRightViewWidth() + offset;
					if (scrollX > rightBound) {
						scrollX = rightBound;
					}

				}
				if (centerView != null) {

					centerView.scrollTo((int) scrollX, centerView.getScrollY());

					if (scrollX < 0) {

						rl_bg.scrollTo((int) scrollX + 20,
								centerView.getScrollY());
					} else {
						rl_bg.scrollTo((int) scrollX, centerView.getScrollY());
					}

				}

			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// 释放
			if (mIsBeingDragged) {
				final VelocityTracker velocityTracker = mVelocityTracker;
				// Velocity is in pixels per 100 ms, to match VELOCITY.
				velocityTracker.computeCurrentVelocity(100);
				float xVelocity = velocityTracker.getXVelocity();

				int dx = 0;
				int oldScrollX = centerView.getScrollX();

				{
					// On the left side, a fast rightward fling opens the menu fully, a fast
					// leftward fling closes it, and otherwise the half-width mark decides. With a
					// 200-pixel menu at low speed, a scroll of -80 gives dx = 80 and the menu
					// closes; a scroll of -130 gives dx = -70 and it opens.
					if (oldScrollX < 0) {
						if (xVelocity > VELOCITY) { // 松手时初速大于这个则打开左菜单，否则关闭左菜单
							dx = -getLeftViewWidth() - oldScrollX;
						} else if (xVelocity < -VELOCITY) {
							dx = -oldScrollX;
						} else {
							if (oldScrollX < -getLeftViewWidth() / 2) {
								dx = -getLeftViewWidth() - oldScrollX;
							} else if (oldScrollX >= -getLeftViewWidth() / 2) {
								dx = -oldScrollX;
							}
						}
					}

					MyDebug.printI("event", "xVelocity: " + xVelocity);
					// The right side mirrors this and opens to the right menu's width plus offset;
					// the half-way test does not include offset.
					if (oldScrollX > 0) {
						if (xVelocity < -VELOCITY) { // 松手时初速大于这个则打开右菜单，否则关闭右菜单
							dx = getRightViewWidth() + offset - oldScrollX;
						} else if (xVelocity > VELOCITY) {
							dx = -oldScrollX;
						} else {
							if (oldScrollX > getRightViewWidth() / 2) {
								dx = getRightViewWidth() + offset - oldScrollX;
							} else if (oldScrollX <= getRightViewWidth() / 2) {
								dx = -oldScrollX;
							}
						}
					}
				}
				// dx stays 0 when the scroll is already 0, so releasing with nothing open starts a
				// zero-length animation.
				smoothScrollTo(dx);

			}
			break;
		}

		// Every event is consumed except those that take the early returns on ACTION_DOWN.
		return true;
	}

	
	/**
	 * Requires a left view and acts only when the content is at scroll 0; from any other position
	 * it does nothing.
	 */
	public void showLeftView() {
		int dx = leftView.getWidth();
		int oldScrollX = centerView.getScrollX();
		if (oldScrollX == 0) {
			smoothScrollTo(-dx);
		}
	}

	
	/**
	 * Closes only from the exact fully open position, -width; a partly open menu is left as it is.
	 */
	public void closeLeftView() {
		int distance = leftView.getWidth();
		int oldScrollX = centerView.getScrollX();
		if (oldScrollX == -distance) {
			smoothScrollTo(distance);
		}
	}

	
	/**
	 * Opens to width plus offset, the same end position onTouchEvent uses, and only from the
	 * closed position.
	 */
	public void showRightView() {
		int dx = rightView.getWidth();
		int oldScrollX = centerView.getScrollX();
		if (oldScrollX == 0) {
			smoothScrollTo(offset + dx);
		}
	}

	
	
	/**
	 * Closes only from exactly width plus offset, returning the scroll to 0.
	 */
	public void closeRightView() {
		int dx = rightView.getWidth();
		int oldScrollX = centerView.getScrollX();
		MyDebug.printD("quaririo", "oldScrollX " + oldScrollX);
		if (oldScrollX == offset + dx) {
			smoothScrollTo(-dx - offset);
		}
	}
}
