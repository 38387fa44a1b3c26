/*
 * Binds each image file name of one folder to a grid cell, showing its thumbnail and a select
 * marker, and lets a tap toggle the image in a static list of full paths shared by every instance.
 * The full path is mDirPath + "/" + name, and that same string is used for lookup, add and remove.
 * Single mode allows one held path and multi mode allows up to nine. Each accepted change reports
 * the new list size to an optional listener.
 */
package com.quaririo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.quaririo.R;
import com.quaririo.utils.ToastUtil;

import java.util.LinkedList;
import java.util.List;

/**
 * 图片显示适配器
 * 
 */
public class PictureShowAdapter extends CommonAdapter<String> {

	/**
	 * 已选择的图片路径
	 * */
	public static List<String> mSelectedImage = new LinkedList<String>();

	/**
	 * 文件夹路径
	 */
	private String mDirPath;

	/**
	 * Chooses the selection cap: false allows one path and true allows nine. It is read when a tap
	 * happens, so a change applies from the next tap on.
	 */
	public boolean isSelectMultiImage;

	public void setSelectMultiImage(boolean isSelectMultiImage) {
		this.isSelectMultiImage = isSelectMultiImage;
	}

	public PictureShowAdapter(Context mContext, List<String> mDatas,
			int itemLayoutId, String dirPath) {
		super(mContext, mDatas, itemLayoutId);
		this.mDirPath = dirPath;
	}

	/**
	 * Optional listener; while it is null the count is simply not reported.
	 */
	private ISelectImageCounts imageCounts;

	public interface ISelectImageCounts {
		public void setSecectImageCounts(int counts);
	}

	public void setImageCounts(ISelectImageCounts imageCounts) {
		this.imageCounts = imageCounts;
	}

	@Override
	public void convert(final ViewHolder helper, final String item, int item_position) {
		// The cell may be a recycled view that still shows another item's image and state, so it
		// is reset to the placeholder and the unselected marker first; the selected look is
		// reapplied at the end if the path is held.
		helper.setImageResource(R.id.id_item_image, R.color.quaririo_list_bg_color2);
		helper.setImageResource(R.id.id_item_select, R.drawable.picture_unselected);
		helper.setImageByUrl(R.id.id_item_image, mDirPath + "/" + item);
		final ImageView mImageView = (ImageView) helper.getView(R.id.id_item_image);
		final ImageView mSelect = (ImageView) helper.getView(R.id.id_item_select);
		mImageView.setColorFilter(null);
		mImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A held path is removed and its cell gets the unselected look back.
				if (mSelectedImage.contains(mDirPath + "/" + item)) {
					mSelectedImage.remove(mDirPath + "/" + item);
					mSelect.setImageResource(R.drawable.picture_unselected);
					mImageView.setColorFilter(null);
				} else {
					// 选择的图片超过一张的话，跳Toast出来，告诉用户进行相关的操作
					if (!isSelectMultiImage && mSelectedImage.size() == 1) {
						ToastUtil.diaplayMesShort(context, "请您先取消前一张选择的图片");
						return;
					} else if (isSelectMultiImage && mSelectedImage.size() == 9) {
						ToastUtil.diaplayMesShort(context, "亲，最多选择9张图片哦");
						return;
					}
					// Reached only below the cap: in multi mode with 8 held paths the 9th is
					// added, and the next tap on an unselected image returns at the size-9 check
					// with a toast and no count callback.
					mSelectedImage.add(mDirPath + "/" + item);
					mSelect.setImageResource(R.drawable.pictures_selected);
					mImageView.setColorFilter(Color.parseColor("#77000000"));
				}
				// Runs after both removal and addition, so the listener always sees the current
				// size.
				if (imageCounts != null) {
					imageCounts.setSecectImageCounts(mSelectedImage.size());
				}
			}
		});
		// 已经被选择的图片，显示选择后的状态
		if (mSelectedImage.contains(mDirPath + "/" + item)) {
			mSelect.setImageResource(R.drawable.pictures_selected);
			mImageView.setColorFilter(Color.parseColor("#77000000"));
		}
	}
}
