/*
 * Grid of up to nine network images. setImagesData trims the list, adds or removes CustomImageView
 * children to match it, loads each one, and binds a tap that opens ImagePagerActivity at that
 * index. onMeasure sizes every cell from the first image, and onLayout places child i at row i/3,
 * column i%3. The list set last is used by measuring, layout and the pager.
 */
package com.quaririo.ui.view.customview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quaririo.activity.ImagePagerActivity;
import com.quaririo.bean.Image;
import com.quaririo.constant.QuariRioConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * 多图九宫格：最多九张，每行三张，格子大小取Image的宽高，间隔4dp；点击打开大图浏览
 */
public class NineGridlayout extends ViewGroup {
	private static final int MAX_COUNT = 9, COLUMNS = 3;
	private final int gap;
	/**
	 * Starts empty, so measuring before any data gives a 0 by 0 view.
	 */
	private List<Image> images = new ArrayList<Image>();

	public NineGridlayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 4dp converted to pixels and truncated. For example, density 3 gives 12 px.
		gap = (int) (4 * getResources().getDisplayMetrics().density);
	}

	public void setImagesData(List<Image> images) {
		// With more than nine images, keeps the first nine as a subList view of the caller's list.
		this.images = images.size() > MAX_COUNT ? images.subList(0, MAX_COUNT) : images;
		int count = this.images.size();
		// Children are reused. Only the surplus is removed from the end, or missing children are
		// appended. For example, going from 5 images to 3 removes the last two.
		while (getChildCount() > count) {
			removeViewAt(getChildCount() - 1);
		}
		while (getChildCount() < count) {
			CustomImageView child = new CustomImageView(getContext());
			child.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// Created with zero size. The real width and height are written below before loading.
			addView(child, new LayoutParams(0, 0));
		}
		for (int i = 0; i < count; i++) {
			final int index = i;
			Image image = this.images.get(i);
			CustomImageView child = (CustomImageView) getChildAt(i);
			// Each child's params get its own image's size, which CustomImageView passes to the
			// download. onMeasure still measures every cell at the first image's size.
			child.getLayoutParams().width = image.getWidth();
			child.getLayoutParams().height = image.getHeight();
			child.setImageUrl(image.getUrl());
			child.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// index is a final copy of i, so each listener opens its own position.
					openPager(index);
				}
			});
		}
		requestLayout();
	}

	private void openPager(int index) {
		ArrayList<String> urls = new ArrayList<String>();
		for (Image image : images) {
			// Each entry is the original URL and the image rate, joined by '#'.
			urls.add(image.getOriginalUrl() + "#" + image.getRate());
		}
		Intent intent = new Intent(getContext(), ImagePagerActivity.class);
		intent.putExtra("image_urls", urls);
		// getContext must be an Activity, or the cast on the next line fails.
		intent.putExtra("image_index", index);
		((Activity) getContext()).startActivityForResult(intent, QuariRioConstants.IMAGE_PAGER_ACTIVITY_REQUEST_CODE);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = images.size();
		if (count == 0) {
			setMeasuredDimension(0, 0);
			return;
		}
		// All cells use the first image's size. For example, 100x100 cells with a 12 px gap and 5
		// images give 2 rows by 3 columns, which is 324 by 212 before padding.
		int cellW = images.get(0).getWidth(), cellH = images.get(0).getHeight();
		// Rounds up: 1-3 images give 1 row, 4-6 give 2 and 7-9 give 3.
		int rows = (count + COLUMNS - 1) / COLUMNS;
		int cols = Math.min(count, COLUMNS);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cellW, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(cellH, MeasureSpec.EXACTLY));
		}
		setMeasuredDimension(cols * cellW + (cols - 1) * gap + getPaddingLeft() + getPaddingRight(),
				rows * cellH + (rows - 1) * gap + getPaddingTop() + getPaddingBottom());
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// For example, i=4 goes to column 1, row 1, shifted one cell plus one gap in each
			// direction.
			int left = getPaddingLeft() + (i % COLUMNS) * (child.getMeasuredWidth() + gap);
			int top = getPaddingTop() + (i / COLUMNS) * (child.getMeasuredHeight() + gap);
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
		}
	}
}
