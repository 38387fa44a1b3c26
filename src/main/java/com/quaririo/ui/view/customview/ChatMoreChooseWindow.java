/*
 * Bottom popup that inflates a layout chosen by the caller and wires whichever known option views
 * it contains to one click handler. Each option launches the matching screen for a result from the
 * host activity. init sets width, height, focus and a transparent background. showMoreWindow
 * inflates again only when the layout id changes, then fades the content in and shows it at the
 * bottom.
 */
package com.quaririo.ui.view.customview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.PopupWindow;

import com.quaririo.R;
import com.quaririo.activity.AddChatPublishActivity;
import com.quaririo.activity.AddTxtActivity;
import com.quaririo.activity.ImageSelectorActivity;
import com.quaririo.app.QuariRioApplication;
import com.quaririo.constant.QuariRioConstants;

import java.io.File;

/**
 * 底部弹出的选择窗口，内容布局由调用者给出：
 * popup_select_window(相册/拍照/文字/取消)，add_chat_choose(图文/投票)。
 * 选项以startActivityForResult打开，结果回到宿主Activity的onActivityResult。
 */
public class ChatMoreChooseWindow extends PopupWindow implements View.OnClickListener {
	/**
	 * Option ids from all of the layouts. An id that is absent from the inflated layout makes
	 * findViewById return null, and that id is skipped.
	 */
	private static final int[] ITEM_IDS = { R.id.rl_pic, R.id.rl_camera, R.id.rl_txt, R.id.rl_cancel, R.id.cz_tw,
			R.id.cz_tp };
	private final Activity activity;
	/**
	 * Layout id of the current content view. It is compared on each show to decide whether to
	 * inflate again.
	 */
	private int contentLayoutId;

	public ChatMoreChooseWindow(Activity context) {
		super(context);
		this.activity = context;
	}

	public void init() {
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		// A non-null background lets outside touches and the back key dismiss a PopupWindow on
		// some platform versions.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	/**
	 * @param duration 内容淡入的时长(毫秒)
	 */
	public void showMoreWindow(View anchor, int layoutId, int duration) {
		// The inflated view is reused when the same layout is shown again. Switching, for example
		// from popup_select_window to add_chat_choose, inflates anew and binds the clicks again.
		if (getContentView() == null || contentLayoutId != layoutId) {
			View content = LayoutInflater.from(activity).inflate(layoutId, null);
			for (int id : ITEM_IDS) {
				View item = content.findViewById(id);
				if (item != null) {
					item.setOnClickListener(this);
				}
			}
			setContentView(content);
			contentLayoutId = layoutId;
		}
		AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
		fadeIn.setDuration(duration);
		getContentView().startAnimation(fadeIn);
		// Shown from the root view at the bottom with zero offsets. With the MATCH_PARENT width
		// from init, it spans the screen.
		showAtLocation(anchor.getRootView(), Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_pic: // 相册
			activity.startActivityForResult(new Intent(activity, ImageSelectorActivity.class),
					QuariRioConstants.IMAGE_SELECTOR_ACTIVITY_REQUEST_CODE);
			break;
		case R.id.rl_camera: // 拍照，照片写入固定文件，宿主返回后重命名
			try {
				Intent photoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				Uri imageUri = Uri.fromFile(new File(QuariRioApplication.IMG_CACHE_PATH, "workupload.jpg"));
				photoIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
				activity.startActivityForResult(photoIntent, QuariRioConstants.IMAGE_CAPTURE_REQUEST_CODE);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.rl_txt: // 纯文字
			Intent txtIntent = new Intent(activity, AddTxtActivity.class);
			txtIntent.putExtra("action", "add");
			txtIntent.putExtra("index", -1);
			activity.startActivityForResult(txtIntent, QuariRioConstants.ADD_TXT_ACTIVITY_REQUEST_CODE);
			break;
		case R.id.cz_tw: // 图文
		case R.id.cz_tp: // 投票
			Intent chatIntent = new Intent(activity, AddChatPublishActivity.class);
			// Both ids share this branch: pk is TW for cz_tw and TP for cz_tp. The host's own chat
			// extra is passed on, and it is null if the host has none.
			chatIntent.putExtra("pk", v.getId() == R.id.cz_tw ? "TW" : "TP");
			chatIntent.putExtra("chat", activity.getIntent().getSerializableExtra("chat"));
			// Uses the literal request code 10050, not a QuariRioConstants value, so the host's
			// onActivityResult must match this number.
			activity.startActivityForResult(chatIntent, 10050);
			break;
		// Reached by rl_cancel and by any other clicked view. It is the only branch that dismisses
		// the window.
		default: // 取消
			dismiss();
			break;
		}
	}
}
