/*
 * Edits one page of a tips post: it shows the page's local image and lets the user type a
 * description, counted against a limit of 100. The caller passes the page, its index and an action
 * of "add" or "edit". Completing returns the page, with its text, together with the index.
 * Deleting first asks for confirmation. It then either just closes (add) or returns the index with
 * a delete result code (edit).
 */
package com.quaririo.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.quaririo.R;
import com.quaririo.app.QuariRioApplication;
import com.quaririo.bean.TipsPage;
import com.quaririo.constant.QuariRioConstants;
import com.quaririo.listener.EditChangedListener;

@SuppressLint("InflateParams")
public class TwTipsPageActivity extends AbsBaseFragmentActivity {

	/**
	 * Either "add" or "edit"; it decides what confirming a delete does.
	 */
	private String action;
	private TipsPage tPage;
	/**
	 * Position of the page in the caller's list, or -1 when the extra is missing; it is returned
	 * unchanged in both results.
	 */
	private int index;
	/**
	 * Placeholder stored when the user leaves the text blank. initData turns it back into an empty
	 * editor, so it never appears as typed text.
	 */
	private final String IMG_TXT_DESC = "添加文字";
	/**
	 * 标题栏背景
	 */
	private RelativeLayout rl_bg;
	/**
	 * tips预览页的内容：图片，文字，文字计数
	 */
	private ImageView iv_pic;
	private TextView tv_counts;
	private EditText et_txt;
	/**
	 * 点击返回键出现的对话框
	 */
	private NiftyDialogBuilder dialogBuilder;

	@Override
	protected void initView() {
		bt_left = (Button) findViewById(R.id.bt_left);
		bt_right = (Button) findViewById(R.id.bt_right);
		rl_bg = (RelativeLayout) findViewById(R.id.rl_bg);
		tv_middle = (TextView) findViewById(R.id.tv_middle);
		iv_pic = (ImageView) findViewById(R.id.iv_pic);
		tv_counts = (TextView) findViewById(R.id.tv_counts);
		et_txt = (EditText) findViewById(R.id.et_txt);
		// Passes the 100 limit, the editor and the counter to EditChangedListener; the counter
		// reads 100 before any typing.
		et_txt.addTextChangedListener(new EditChangedListener(
				100, et_txt, tv_counts, context));
		tv_counts.setText("100");
		// One dialog builder is reused for every delete prompt.
		dialogBuilder = NiftyDialogBuilder.getInstance(this);
	}

	/**
	 * Wires a dialog button. Each tap first dismisses the dialog, so cancel needs no case of its
	 * own; only btn_ok acts further.
	 */
	protected void setOnClickListener(View view) {
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogBuilder.dismiss();
				switch (v.getId()) {
				case R.id.btn_ok:
					// In add mode deleting just calls finishActivity; in edit mode the caller gets
					// the index with the delete response code.
					if ("add"
							.equals(action)) {
						finishActivity();
					} else if ("edit"
							.equals(action)) {
						Intent data = new Intent();
						data.putExtra("index", index);
						finishActivityByData(
								QuariRioConstants.TW_TIPS_PAGE_ACTIVITY_DEL_RESPONSE_CODE,
								data);
					}
					break;
				default:
					break;
				}

			}
		});
	}

	/**
	 * Builds the delete confirmation from custom_del_dialog, clears the builder's own panels and
	 * shows it with a fade-in.
	 */
	protected void showDelDialog() {
		View delView = LayoutInflater.from(this).inflate(
				R.layout.custom_del_dialog, null);
		Button btn_cancel = ((Button) delView.findViewById(R.id.btn_cancel));
		Button btn_ok = ((Button) delView.findViewById(R.id.btn_ok));
		setOnClickListener(btn_cancel);
		setOnClickListener(btn_ok);
		dialogBuilder
				.withParentPanelBgNull()
				.withTopPanel(null)
				.withContentPanel(null)
				.withButtonPanel(null)
				.withEffect(Effectstype.Fadein)
				.setCustomView(delView, context)
				.show();
	}

	@Override
	protected void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.bt_left:
		//  点击这个按钮，弹出删除确认对话框.
			showDelDialog();
			break;
		case R.id.bt_right:
			// Blank or whitespace-only text is replaced by the placeholder, so a returned page
			// always carries a non-empty description.
			String txtDesc = et_txt.getText().toString().trim();
			if (TextUtils.isEmpty(txtDesc)) {
				txtDesc = IMG_TXT_DESC;
			}
			tPage.setTxtDesc(txtDesc);
			Intent data = new Intent();
			data.putExtra("page", tPage);
			data.putExtra("index", index);
			finishActivityByData(QuariRioConstants.TW_TIPS_PAGE_ACTIVITY_RESPONSE_CODE, data);
			break;
		default:
			break;
		}
	}

	@Override
	protected void setOnClickListener() {
		bt_left.setOnClickListener(this);
		bt_right.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		configTitle();
		// The extras are read after configTitle because the title does not depend on them.
		index = getIntent().getIntExtra("index", -1);
		tPage = (TipsPage) getIntent().getSerializableExtra(
				"page");
		action = getIntent().getStringExtra("action");
		if (tPage != null) {
			String imgUrl = tPage.getImgUrl();
			String txtDesc = tPage.getTxtDesc();
			if (!TextUtils.isEmpty(imgUrl)) {
				loadImage(imgUrl);
			}
			if (!TextUtils.isEmpty(txtDesc)) {
				// 解析添加的字样的文字
				if (IMG_TXT_DESC.equals(txtDesc)) {
					txtDesc="";
				}
				et_txt.setText(txtDesc);
				// Puts the cursor at the end of the loaded text.
				et_txt.setSelection(txtDesc.length());
			}
		}
	}

	/**
	 * 加载图片
	 * 
	 * @param imgUrl
	 * 
	 */
	private void loadImage(String imgUrl) {
		// The image spans the screen width, with a height 1.4 times that, truncated; e.g. a 720 px
		// wide screen gives 720 x 1008.
		loadLocalImage(iv_pic, imgUrl, QuariRioApplication.SCREEN_WIDTH,
				(int) (QuariRioApplication.SCREEN_WIDTH * 1.4));
	}

	@Override
	protected void configTitle() {
		int txtResid = R.string.tw_tips_page_title;
		String lText = getResString(R.string.tw_tips_page_del);
		String rText = getResString(R.string.tw_tips_page_complete);
		int rTxtColor = getResColor(R.color.quaririo_jifen_goods);
		int lTxtColor = getResColor(R.color.quaririo_white);
		int size = getResSize(R.dimen.text_size_seventeen);
		setTitleResource(QuariRioConstants.BACKGROUND_NULL, txtResid, QuariRioConstants.BACKGROUND_NULL);
		changeTitleState(View.VISIBLE, View.VISIBLE, View.VISIBLE);
		// The right button shows the complete text and the left button shows the delete text, each
		// padded with two spaces on the other side.
		setTextStyle(bt_right, rText, "  ", size, rTxtColor, rTxtColor);
		setTextStyle(bt_left, "  ", lText, size, lTxtColor, lTxtColor);
		rl_bg.setBackgroundResource(R.drawable.tips_page_title_bg);
	}

	@Override
	protected int getMainViewId() {
		return R.layout.tw_tips_page;
	}
}
