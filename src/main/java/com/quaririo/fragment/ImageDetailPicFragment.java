/*
 * Shows one picture, with an optional caption, as a page of an image pager. newInstance packs the
 * picture's URL, height-to-width ratio, preview flag, page indexes and caption into the fragment
 * arguments, and onCreate unpacks them into fields. initData loads content only when this page's
 * index equals the index to show. refreshFragment does the loading, through loadFdImage in preview
 * mode or through NetImageHandle with a clamped ratio otherwise.
 */
package com.quaririo.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaririo.R;
import com.quaririo.app.QuariRioApplication;
import com.quaririo.bean.ImageInfo;
import com.quaririo.utils.DisplayUtil;
import com.quaririo.utils.NetImageHandle;

@SuppressLint("InflateParams")
public class ImageDetailPicFragment extends SimpleBaseFragment {

	/**
	 * Argument keys shared by newInstance and onCreate; the URL is not unpacked there but read
	 * from the bundle in refreshFragment.
	 */
	private static final String IMG_URL = "url";
	private static final String IMG_SCALE = "h/w";
	private static final String ISPREVIEW = "ispreview";
	private static final String CURPAGER_INDEX = "curpage";
	private static final String SHOWPAGE_INDEX = "showpage";
	private static final String TEXT_DESC = "desc";

	private boolean isPreView;
	private String textDesc;
	private int curPageIndex, showPageIndex;
	private float h_divide_w;
	private Bundle bundle;
	private ImageView iv_pic;
	private TextView tv_desc;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The bundle is kept for refreshFragment, which does nothing when no arguments were set.
		bundle = getArguments();
		if (bundle != null) {
			h_divide_w = bundle.getFloat(IMG_SCALE);
			isPreView = bundle.getBoolean(ISPREVIEW);
			curPageIndex = bundle.getInt(CURPAGER_INDEX);
			showPageIndex = bundle.getInt(SHOWPAGE_INDEX);
			textDesc = bundle.getString(TEXT_DESC);
		}
	}

	public static ImageDetailPicFragment newInstance(ImageInfo info) {
		Bundle bundle = new Bundle();
		bundle.putString(IMG_URL, info.getUrl());
		bundle.putFloat(IMG_SCALE, info.getH_divide_w());
		bundle.putBoolean(ISPREVIEW, info.isPreview());
		bundle.putInt(CURPAGER_INDEX, info.getCurrentPagerIndex());
		bundle.putInt(SHOWPAGE_INDEX, info.getShowPagerIndex());
		bundle.putString(TEXT_DESC, info.getTxtDesc());

		ImageDetailPicFragment fragment = new ImageDetailPicFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected void initView(LayoutInflater inflater) {
		currentView = inflater.inflate(R.layout.skill_detail_pic, null);
		iv_pic = (ImageView) findViewById(R.id.iv_pic);
		tv_desc = (TextView) findViewById(R.id.tv_desc);
	}

	@Override
	protected int getImageWidth(boolean isHead) {
		int width = 0;
		if (!isHead) {
			// The picture spans the screen width minus 25 dp; head images get width 0.
			width = QuariRioApplication.SCREEN_WIDTH - DisplayUtil.dip2px(25, context.getResources().getDisplayMetrics().density);
		}
		return width;
	}

	@Override
	protected void setOnListener() {
		iv_pic.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// Only the page being shown loads its picture at setup.
		if (curPageIndex == showPageIndex) {
			refreshFragment();
		}
	}

	@Override
	protected void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.iv_pic:
			// A tap closes the screen only when the host activity's class name matches
			// ImagePagerActivity.
			if (getActivity().getClass().getName().equals("com.quaririo.activity.ImagePagerActivity"))
				getActivity().finish();
			break;
		}
	}

	protected void setTextDesc() {
		// The caption is hidden when it is empty or still equals the placeholder text.
		if (!TextUtils.isEmpty(textDesc) && !textDesc.equals("添加文字")) {
			tv_desc.setText(textDesc);
		} else {
			tv_desc.setVisibility(View.GONE);
		}
	}

	private void loadImageDetailPic(boolean isHead, ImageView imgView, String url, float h_divide_w) {
		NetImageHandle.ImageInfo imageInfo = NetImageHandle.getInstance(context).new ImageInfo();
		imageInfo.width = getImageWidth(isHead);
		
		String imageUrl;
		if (isHead) {
			imageInfo.height = imageInfo.width;
			imageUrl = contructImageUrl(url, imageInfo.width, imageInfo.height);
			imageInfo.type = NetImageHandle.IS_HEAD;
		} else {
			// Height is the width times the ratio: width 1000 with ratio 0.5 gives 500. The URL is
			// built with height before width, and the view is tagged with the request URL before
			// the load starts.
			imageInfo.height = (int) (imageInfo.width * h_divide_w);
			imageUrl = contructLimitW(url, imageInfo.height, imageInfo.width);
			imageInfo.type = NetImageHandle.IS_MAIN_PIC;
		}
		imgView.setTag(imageUrl);

		// The view is sized to the requested dimensions so it holds its space before the bitmap
		// arrives.
		ViewGroup.LayoutParams params = imgView.getLayoutParams();
		params.width = imageInfo.width;
		params.height = imageInfo.height;
		imgView.setLayoutParams(params);

		NetImageHandle.getInstance(context).getNetPic(imageUrl, imgView, imageInfo);
	}

	@Override
	protected void refreshFragment() {
		if (bundle != null) {
			// Preview mode uses the ratio as given, while the other branch clamps it first with
			// judgeRatio.
			if (isPreView) {
				setTextDesc();
				int width = QuariRioApplication.SCREEN_WIDTH - DisplayUtil.dip2px(25, context.getResources().getDisplayMetrics().density);
				loadFdImage(iv_pic, bundle.getString(IMG_URL), width, (int) (width * h_divide_w));
			} else {
				judgeRatio();
				loadImageDetailPic(false, iv_pic, bundle.getString(IMG_URL), h_divide_w);
				setTextDesc();
			}
		}
	}

	private void judgeRatio() {
		// Clamps the ratio into the range from the minimum to the maximum browsing ratio. It
		// overwrites the field, so a second call changes nothing.
		if (Float.compare(h_divide_w, QuariRioApplication.IMAGE_BROWSING_H_DIVIDE_W_MAX_RADIO) > 0) {// 最大比例，图片过长的细节查看
			h_divide_w = QuariRioApplication.IMAGE_BROWSING_H_DIVIDE_W_MAX_RADIO;
		}
		if (Float.compare(h_divide_w, QuariRioApplication.IMAGE_BROWSING_H_DIVIDE_W_MIN_RADIO) < 0) {// 最小比例，图片过短的细节查看
			h_divide_w = QuariRioApplication.IMAGE_BROWSING_H_DIVIDE_W_MIN_RADIO;
		}
	}
}
