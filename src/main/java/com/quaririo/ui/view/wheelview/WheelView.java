/*
 * Vertical wheel that draws adapter items around a centred selection and turns drags and flings
 * into item changes. Drags from the GestureDetector feed doScroll directly. Flings start a
 * Scroller, which computeScroll drains into doScroll frame by frame. doScroll keeps scrollOffset
 * within one item of the centre by moving currentItem whole items at a time. finishScrolling snaps
 * the remainder to the nearer item and tells the scroll listeners. Every change of currentItem
 * goes through setCurrentItem, which wraps or clamps the index and notifies the change listeners.
 */
package com.quaririo.ui.view.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚轮选择器：当前项居中，拖动或快速滑动切换，切换时通知OnWheelChangedListener
 */
public class WheelView extends View {
	private WheelAdapter adapter;
	private int currentItem;
	/**
	 * Number of rows shown. With the default of 5, the height is five item heights plus padding.
	 */
	private int visibleItems = 5;
	private boolean cyclic;
	private String label;

	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();
	/**
	 * Twice the text size. For example, 20sp at scaled density 2 is 40 px text and 80 px rows.
	 */
	private final int itemHeight;
	/** 当前项相对中心的像素偏移，向下为正 */
	private float scrollOffset;
	private boolean isScrolling;
	/**
	 * Scroller y at the previous frame. computeScroll passes only the difference to doScroll.
	 */
	private int lastScrollY;
	private final Scroller scroller;
	private final GestureDetector gestureDetector;

	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
		textPaint.setTextSize(20 * scaledDensity);
		textPaint.setTextAlign(Paint.Align.CENTER);
		linePaint.setColor(Color.parseColor("#DDDDDD"));
		itemHeight = (int) (textPaint.getTextSize() * 2);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// A new touch stops a running fling at once.
				scroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				startScrolling();
				// GestureDetector's distance is the previous position minus the current one. The
				// sign is flipped so a downward drag is positive, matching scrollOffset.
				doScroll(-distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				startScrolling();
				lastScrollY = 0;
				// The fling starts from 0 with very wide limits, so only the ends checked in
				// doScroll stop it.
				scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -0x7FFFFFF, 0x7FFFFFF);
				invalidate();
				return true;
			}
		});
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		// With no adapter or an empty one, currentItem stays unchanged and no listener is
		// notified.
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		if (cyclic) {
			// Wraps, including negative values. With 10 items, -1 becomes 9 and 12 becomes 2.
			index = ((index % count) + count) % count;
		} else {
			// Clamps to the ends. With 10 items, -3 becomes 0 and 15 becomes 9.
			index = Math.max(0, Math.min(count - 1, index));
		}
		// Listeners hear only real changes, so clamping at an end notifies no one.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
			invalidate();
		}
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public void setVisibleItems(int count) {
		this.visibleItems = count;
		requestLayout();
	}

	public void setLabel(String label) {
		this.label = label;
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private void startScrolling() {
		if (!isScrolling) {
			isScrolling = true;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingStarted(this);
			}
		}
	}

	private void finishScrolling() {
		// More than half an item left over moves one more item in the dragged direction. With 80
		// px rows, an offset of +50 selects the previous item, while +30 stays put.
		if (Math.abs(scrollOffset) > itemHeight / 2) {
			setCurrentItem(currentItem + (scrollOffset > 0 ? -1 : 1));
		}
		scrollOffset = 0;
		invalidate();
		if (isScrolling) {
			isScrolling = false;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingFinished(this);
			}
		}
	}

	/** 按像素滚动，每越过一个项高就切换一项 */
	private void doScroll(float delta) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		scrollOffset += delta;
		// Counts whole items crossed, truncated toward zero. With 80 px rows, an offset of 170
		// gives 2 steps and leaves 10; an offset of -90 gives -1 step and leaves -10.
		int steps = (int) (scrollOffset / itemHeight);
		if (steps != 0) {
			// A positive, downward offset brings earlier items to the centre, so the steps are
			// subtracted.
			int target = currentItem - steps;
			int count = adapter.getItemsCount();
			// On a non-cyclic wheel, hitting an end drops the offset and stops any fling.
			// setCurrentItem then clamps the target to that end.
			if (!cyclic && (target < 0 || target >= count)) {
				scrollOffset = 0;
				scroller.forceFinished(true);
			} else {
				scrollOffset -= steps * itemHeight;
			}
			setCurrentItem(target);
		}
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = gestureDetector.onTouchEvent(event);
		int action = event.getAction();
		// On release with no fling running, the wheel snaps now. A fling started by this release
		// is left for computeScroll to finish.
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
			finishScrolling();
		}
		return handled || super.onTouchEvent(event);
	}

	@Override
	public void computeScroll() {
		// The framework calls this while drawing. Each invalidate here schedules the next fling
		// step.
		if (!scroller.isFinished() && scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			doScroll(y - lastScrollY);
			lastScrollY = y;
			// The last fling step snaps and ends scrolling. Earlier steps request another frame.
			if (scroller.isFinished()) {
				finishScrolling();
			} else {
				invalidate();
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxLength = adapter == null ? 0 : adapter.getMaximumLength();
		float labelWidth = label == null ? 0 : textPaint.measureText(label);
		// Allows the width of "0" per character of the longest item, with at least two characters.
		// It adds twice the label width so the centred text and the label to its right both fit.
		int width = (int) (textPaint.measureText("0") * Math.max(maxLength, 2) + labelWidth * 2)
				+ getPaddingLeft() + getPaddingRight();
		int height = visibleItems * itemHeight + getPaddingTop() + getPaddingBottom();
		// resolveSize lets the parent's EXACTLY and AT_MOST limits override these sizes.
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		float centerX = getWidth() / 2f;
		float centerY = getHeight() / 2f;
		// Shifts the baseline so the text is centred vertically on y.
		float textOffset = -(textPaint.ascent() + textPaint.descent()) / 2;
		// Two lines mark the selected row, one item height apart around the centre.
		canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
		// Draws one extra row on each side, so partly scrolled rows at the edges are filled in.
		// For example, 5 visible items draw offsets -3 to 3.
		int half = visibleItems / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (cyclic) {
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			String text = adapter.getItem(index);
			if (text == null) {
				continue;
			}
			// Row i sits i item heights from the centre, shifted by the live scroll offset.
			float y = centerY + i * itemHeight + scrollOffset;
			// Only the i == 0 row, which is currentItem, is drawn dark, even mid-drag when another
			// row is nearer the middle.
			textPaint.setColor(i == 0 ? Color.parseColor("#333333") : Color.parseColor("#AAAAAA"));
			canvas.drawText(text, centerX, y + textOffset, textPaint);
			if (i == 0 && label != null) {
				textPaint.setTextAlign(Paint.Align.LEFT);
				// The label is drawn left-aligned 4 px past the centred item's right edge.
				// Alignment is then restored for the next rows.
				canvas.drawText(label, centerX + textPaint.measureText(text) / 2 + 4, y + textOffset, textPaint);
				textPaint.setTextAlign(Paint.Align.CENTER);
			}
		}
	}
}
