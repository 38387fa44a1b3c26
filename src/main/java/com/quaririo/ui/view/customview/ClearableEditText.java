/*
 * Shows a clear icon in the right compound drawable slot only while the field is focused and not
 * empty. This is checked again after every text change and focus change. A touch released over the
 * icon's area empties the text.
 */
package com.quaririo.ui.view.customview;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 有内容且获得焦点时右侧显示清除图标，点击图标清空输入
 */
public class ClearableEditText extends EditText {
	private Drawable clearDrawable;

	public ClearableEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Index 2 is the right drawable. One set in XML becomes the icon; otherwise the platform
		// delete icon is used.
		clearDrawable = getCompoundDrawables()[2];
		if (clearDrawable == null) {
			clearDrawable = getResources().getDrawable(android.R.drawable.ic_delete);
		}
		// setCompoundDrawables uses the drawable's existing bounds, so without this the icon would
		// draw at zero size.
		clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
		// Sets the starting state. Since there is no focus yet, this hides the icon, including one
		// supplied in XML.
		updateClearIcon();
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				updateClearIcon();
			}
		});
	}

	private void updateClearIcon() {
		Drawable[] d = getCompoundDrawables();
		boolean show = isFocused() && length() > 0;
		// Keeps the left, top and bottom drawables and swaps only the right slot.
		setCompoundDrawables(d[0], d[1], show ? clearDrawable : null, d[3]);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		updateClearIcon();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The hit test uses x only. For example, with width 400, right padding 10 and an icon 40
		// wide, a release at x > 350 clears the text. The right drawable is non-null only while
		// the icon is shown.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() > getWidth() - getPaddingRight() - clearDrawable.getIntrinsicWidth()) {
			setText("");
			// Returning true consumes the event, so the base class does not also handle it.
			return true;
		}
		return super.onTouchEvent(event);
	}
}
