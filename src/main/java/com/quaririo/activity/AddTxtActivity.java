/*
 * Edits the text of one page. initData reads "action", "index" and "txt" from the launching
 * intent, and configTitle then uses action to label the left button: delete when editing, cancel
 * when adding. The right button returns the trimmed editor text together with index. In edit mode
 * the left button opens a fade-in confirm dialog, and its OK button returns only index under the
 * delete response code. The activity is the one click listener for both the title buttons and the
 * dialog buttons, so every click goes through onClickEvent.
 */
package com.quaririo.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.quaririo.R;
import com.quaririo.constant.QuariRioConstants;
import com.quaririo.listener.EditChangedListener;

/**
 * 添加或修改纯文字页。保存返回10065（content、index），删除返回10074（index）
 */
@SuppressLint("InflateParams")
public class AddTxtActivity extends AbsBaseFragmentActivity {

	/**
	 * Limit passed to EditChangedListener; tv_counts is set to this same value before any typing
	 * happens.
	 */
	private final int TXT_MAX_NUM = 300;
	private EditText et_txt;
	private TextView tv_counts;
	/** "add" 或 "edit" */
	private String action;
	/** 修改的页位置，新增时为-1 */
	private int index;
	/**
	 * Obtained once in initView and reused by every showDelDialog call; both dialog buttons
	 * dismiss it before doing anything else.
	 */
	private NiftyDialogBuilder dialogBuilder;

	@Override
	protected void initView() {
		bt_left = (Button) findViewById(R.id.bt_left);
		bt_right = (Button) findViewById(R.id.bt_right);
		tv_middle = (TextView) findViewById(R.id.tv_middle);
		et_txt = (EditText) findViewById(R.id.et_txt);
		tv_counts = (TextView) findViewById(R.id.tv_counts);
		et_txt.addTextChangedListener(new EditChangedListener(TXT_MAX_NUM, et_txt, tv_counts, context));
		tv_counts.setText(String.valueOf(TXT_MAX_NUM));
		dialogBuilder = NiftyDialogBuilder.getInstance(this);
	}

	@Override
	protected void initData() {
		action = getIntent().getStringExtra("action");
		// Defaults to -1 when the caller sends no index, and that value is returned unchanged on
		// save or delete.
		index = getIntent().getIntExtra("index", -1);
		// Must run after action is read, because the left button's label depends on it.
		configTitle();
		String txt = getIntent().getStringExtra("txt");
		if ("edit".equals(action) && !TextUtils.isEmpty(txt)) {
			et_txt.setText(txt);
			// Puts the cursor after the loaded text, so typing continues at the end.
			et_txt.setSelection(et_txt.getText().length());
		}
	}

	@Override
	protected void configTitle() {
		String lText = getResString("edit".equals(action) ? R.string.tw_tips_page_del : R.string.create_new_tips_cancel);
		String rText = getResString(R.string.add_tips_txt_right_text);
		int rTxtColor = getResColor(R.color.quaririo_jifen_goods);
		int lTxtColor = getResColor(R.color.quaririo_white);
		int size = getResSize(R.dimen.text_size_seventeen);
		setTitleResource(QuariRioConstants.BACKGROUND_NULL, R.string.add_tips_txt_mid_text, QuariRioConstants.BACKGROUND_NULL);
		changeTitleState(View.VISIBLE, View.VISIBLE, View.VISIBLE);
		setTextStyle(bt_right, rText, "  ", size, rTxtColor, rTxtColor);
		setTextStyle(bt_left, "  ", lText, size, lTxtColor, lTxtColor);
	}

	@Override
	protected void setOnClickListener() {
		bt_left.setOnClickListener(this);
		bt_right.setOnClickListener(this);
	}

	@Override
	protected void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.bt_left:
			if ("edit".equals(action)) {
				showDelDialog();
			} else {
				onBackPressed();
			}
			break;
		case R.id.bt_right:
			Intent data = new Intent();
			// Trimmed before returning, so input of only spaces comes back as an empty string.
			data.putExtra("content", et_txt.getText().toString().trim());
			data.putExtra("index", index);
			finishActivityByData(QuariRioConstants.ADD_TXT_ACTIVITY_RESPONSE_CODE, data);
			break;
		// The dialog's buttons share this listener, so their ids are handled in the same switch as
		// the title buttons.
		case R.id.btn_cancel:
			dialogBuilder.dismiss();
			break;
		case R.id.btn_ok:
			dialogBuilder.dismiss();
			Intent delData = new Intent();
			delData.putExtra("index", index);
			finishActivityByData(QuariRioConstants.ADD_TXT_ACTIVITY_DEL_RESPONSE_CODE, delData);
			break;
		default:
			break;
		}
	}

	private void showDelDialog() {
		// Inflated with a null parent, which is why the class suppresses the InflateParams lint
		// warning.
		View delView = LayoutInflater.from(this).inflate(R.layout.custom_del_dialog, null);
		delView.findViewById(R.id.btn_cancel).setOnClickListener(this);
		delView.findViewById(R.id.btn_ok).setOnClickListener(this);
		// Clearing the top, content and button panels leaves delView as the only visible content
		// of the dialog.
		dialogBuilder.withParentPanelBgNull().withTopPanel(null).withContentPanel(null).withButtonPanel(null)
				.withEffect(Effectstype.Fadein).setCustomView(delView, context).show();
	}

	@Override
	protected int getMainViewId() {
		return R.layout.add_txt_activity;
	}
}
