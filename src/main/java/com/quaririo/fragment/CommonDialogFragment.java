/*
 * Base dialog that inflates a shared layout with title, message body, a divider and two buttons,
 * letting subclasses supply custom content, data and click handling. onCreateView builds the views
 * once, then runs initView to swap getContentView's view in place of the message, wires both
 * buttons to onClick, which forwards to onClickEvent, and finally calls initData. create needs
 * those views, so it works only after onCreateView, e.g. from initData; an empty text hides the
 * matching part, and when exactly one button keeps text it is made taller.
 */
package com.quaririo.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaririo.R;
import com.quaririo.utils.MyDebug;

/**
 * 该类是 自定义的dialog 一共有5部分 标题 中间内容 分隔线 左右两个按钮 子类必须重写 3个方法 包括 getContentView方法和onClickEvent方法 在
 * create方法中可以修改标题 按钮名称 内容等 另有一个控制按钮大小的功能
 * 
 */
public abstract class CommonDialogFragment extends DialogFragment implements
		View.OnClickListener {
	/**
	 * 对话框的根布局
	 */
	protected View mainView;
	/**
	 * 弹出的是一个dialog 有标题 中间内容 分隔线 左右两个按钮
	 */
	protected TextView title, message, positiveButton, negativeButton;
	/**
	 * 中间内容区域 和 按钮之间的分隔线
	 */
	protected RelativeLayout dialog_boday, rl_line;
	/**
	 * 标题下方的分隔线
	 */
	protected View title_line;

	/**
	 * 当这项 不为null时候 说明子类想添加自己的东西 就把这个布局加进去 默认为null
	 */
	protected View contentView;

	@Override
	public void onClick(View v) {
		onClickEvent(v);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		MyDebug.printD("quaririo", "onCreateDialog");
		return super.onCreateDialog(savedInstanceState);
	}

	/**
	 * Commits with state loss allowed, so showing after the host saved its state does not throw,
	 * though the dialog may not survive a restore.
	 */
	@Override
	public void show(FragmentManager manager, String tag) {
		FragmentTransaction ft = manager.beginTransaction();
		ft.add(this, tag);
		ft.commitAllowingStateLoss();
	}

	/**
	 * Style is set here, before onCreateDialog builds the window, so the title bar is removed and
	 * MyDialog applies.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyDebug.printD("quaririo", "onCreate");
		this.setCancelable(true);
		this.setStyle(STYLE_NO_TITLE, R.style.MyDialog);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		MyDebug.printD("quaririo", "onCreateView");
		// The tree is built once and cached; a later onCreateView returns it without rerunning
		// initView, setOnClickListener or initData.
		if (mainView == null) {
			mainView = inflater.inflate(R.layout.dialog_normal_layout,
					container);
			title = (TextView) mainView.findViewById(R.id.title);
			title_line = mainView.findViewById(R.id.title_line);
			dialog_boday = (RelativeLayout) mainView
					.findViewById(R.id.dialog_boday);
			message = (TextView) mainView.findViewById(R.id.message);
			positiveButton = (TextView) mainView
					.findViewById(R.id.positiveButton);
			negativeButton = (TextView) mainView
					.findViewById(R.id.negativeButton);
			rl_line = (RelativeLayout) mainView.findViewById(R.id.rl_line);
			initView();
			setOnClickListener();
			initData();
		}
		// A cached view may still sit in its previous parent; a view can have only one parent, so
		// it is detached before being returned.
		ViewGroup p = (ViewGroup) mainView.getParent();
		if (p != null) {
			p.removeView(mainView);
		}
		return mainView;
	}

	protected void setOnClickListener() {
		positiveButton.setOnClickListener(this);
		negativeButton.setOnClickListener(this);
	}

	/**
	 * A non-null content view hides the message and replaces the body's children, filling the
	 * width and wrapping its height; null keeps the default message.
	 */
	private void initView() {
		contentView = getContentView();
		if (contentView != null) {
			message.setVisibility(View.GONE);
			dialog_boday.removeAllViews();
			dialog_boday.addView(contentView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}

	}

	protected abstract void initData();

	protected abstract View getContentView();

	/**
	 * 点击事件的内容
	 * 
	 * @param v
	 */
	protected abstract void onClickEvent(View v);

	/**
	 * An empty or null title hides both the title and its divider line.
	 */
	private void setTitle(String titleStr) {
		if (!TextUtils.isEmpty(titleStr)) {
			title.setText(titleStr);
		} else {
			title.setVisibility(View.GONE);
			title_line.setVisibility(View.GONE);
		}
	}

	/**
	 * An empty text hides the button and the rl_line divider; setNegativeButtonText does the same,
	 * so hiding either button removes the divider.
	 */
	private void setPositiveButtonText(String positiveBtnText) {

		if (!TextUtils.isEmpty(positiveBtnText)) {
			positiveButton.setText(positiveBtnText);
		} else {
			positiveButton.setVisibility(View.GONE);
			rl_line.setVisibility(View.GONE);
		}
	}

	private void setNegativeButtonText(String negativeBtnText) {
		if (!TextUtils.isEmpty(negativeBtnText)) {
			negativeButton.setText(negativeBtnText);
		} else {
			negativeButton.setVisibility(View.GONE);
			rl_line.setVisibility(View.GONE);
		}
	}

	/**
	 * An empty message leaves the layout's own text unchanged.
	 */
	private void setContentMessage(String msg) {
		if (!TextUtils.isEmpty(msg)) {
			message.setText(msg);
		}
	}

	/**
	 * dp is added twice to the height as raw pixels, not scaled by density; e.g. height 100 with
	 * dp 10 becomes 120.
	 */
	private void realChangeButtonSize(TextView button, int dp) {
		ViewGroup.LayoutParams params = button.getLayoutParams();
		params.height += dp * 2;
		button.setLayoutParams(params);
		button.setBackgroundResource(R.drawable.bottom_round);
	}

	/**
	 * 只有一个按钮时 修改这个按钮的大小 其他情况皆用父类的参数
	 */
	private void changeBtnSize(String positiveBtnText, String negativeBtnText,
			int dp) {
		// Only the one-button cases resize; with both texts or neither, sizes stay as laid out.
		if (TextUtils.isEmpty(positiveBtnText)) { // 修改第二个（negativeBtn）
			if (!TextUtils.isEmpty(negativeBtnText)) {
				realChangeButtonSize(negativeButton, dp);
			}
		} else {
			if (TextUtils.isEmpty(negativeBtnText)) { // 修改第一个（positiveButton）
				realChangeButtonSize(positiveButton, dp);
			}
		}
	}

	/**
	 * Note the parameter order: negative text comes before positive text, and dp is the extra
	 * height used only when a single button shows.
	 */
	protected void create(String title, String negativeBtnText,
			String positiveBtnText, String message, int dp) {
		setTitle(title);
		setPositiveButtonText(positiveBtnText);
		setNegativeButtonText(negativeBtnText);
		setContentMessage(message);
		changeBtnSize(positiveBtnText, negativeBtnText, dp);
	}
}
