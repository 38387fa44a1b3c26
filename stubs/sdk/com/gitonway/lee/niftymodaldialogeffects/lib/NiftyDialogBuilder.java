// Stand-in for the modified nifty dialog library's NiftyDialogBuilder (not the real library): a plain Dialog built in code, no animation.
package com.gitonway.lee.niftymodaldialogeffects.lib;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sky.customdialog.R;

import java.util.WeakHashMap;

public class NiftyDialogBuilder extends Dialog {
	private static final WeakHashMap<Context, NiftyDialogBuilder> sInstances = new WeakHashMap<Context, NiftyDialogBuilder>();
	private final LinearLayout mParentPanel;
	private final LinearLayout mTopPanel;
	private final TextView mTitle;
	private final LinearLayout mContentPanel;
	private final TextView mMessage;
	private final FrameLayout mCustomPanel;
	private final LinearLayout mButtonPanel;
	private final Button mButton1;
	private final View mVerDivider;
	private final Button mButton2;

	private NiftyDialogBuilder(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		mParentPanel = panel(context, R.id.parentPanel, LinearLayout.VERTICAL);
		mParentPanel.setBackgroundColor(Color.WHITE);
		mTopPanel = panel(context, R.id.topPanel, LinearLayout.VERTICAL);
		mTopPanel.setVisibility(View.GONE);
		mTitle = new TextView(context);
		mTitle.setId(R.id.alertTitle);
		mTitle.setTextSize(18);
		mTitle.setPadding(pad, pad, pad, pad / 2);
		mTopPanel.addView(mTitle);
		mContentPanel = panel(context, R.id.contentPanel, LinearLayout.VERTICAL);
		mContentPanel.setVisibility(View.GONE);
		mMessage = new TextView(context);
		mMessage.setId(R.id.message);
		mMessage.setPadding(pad, pad / 2, pad, pad / 2);
		mContentPanel.addView(mMessage);
		mCustomPanel = new FrameLayout(context);
		mCustomPanel.setId(R.id.customPanel);
		mButtonPanel = panel(context, R.id.buttonPanel, LinearLayout.HORIZONTAL);
		mButton1 = button(context, R.id.button1);
		mVerDivider = new View(context);
		mVerDivider.setId(R.id.ver_divider);
		mVerDivider.setBackgroundColor(Color.LTGRAY);
		mButton2 = button(context, R.id.button2);
		mButtonPanel.addView(mButton1, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		mButtonPanel.addView(mVerDivider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
		mButtonPanel.addView(mButton2, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		mParentPanel.addView(mTopPanel);
		mParentPanel.addView(mContentPanel);
		mParentPanel.addView(mCustomPanel);
		mParentPanel.addView(mButtonPanel);
		setContentView(mParentPanel);
	}

	private static LinearLayout panel(Context context, int id, int orientation) {
		LinearLayout panel = new LinearLayout(context);
		panel.setId(id);
		panel.setOrientation(orientation);
		return panel;
	}

	private static Button button(Context context, int id) {
		Button button = new Button(context);
		button.setId(id);
		button.setVisibility(View.GONE);
		return button;
	}

	/** One builder per Context, keeping its settings between shows. */
	public static synchronized NiftyDialogBuilder getInstance(Context context) {
		NiftyDialogBuilder builder = sInstances.get(context);
		if (builder == null) {
			builder = new NiftyDialogBuilder(context);
			sInstances.put(context, builder);
		}
		return builder;
	}

	private static int visibility(Integer visibility) {
		return visibility == null ? View.GONE : visibility;
	}

	public NiftyDialogBuilder withTitle(CharSequence title) {
		mTopPanel.setVisibility(View.VISIBLE);
		mTitle.setText(title);
		return this;
	}

	public NiftyDialogBuilder withTitleColor(String color) {
		mTitle.setTextColor(Color.parseColor(color));
		return this;
	}

	/** null hides the message area. */
	public NiftyDialogBuilder withMessage(CharSequence msg) {
		mContentPanel.setVisibility(msg == null ? View.GONE : View.VISIBLE);
		mMessage.setText(msg);
		return this;
	}

	public NiftyDialogBuilder withMsgGravity(int gravity) {
		mMessage.setGravity(gravity);
		return this;
	}

	/**
	 * Duration and effect (next method) are dropped, whereas the library uses them to time and
	 * pick the dialog's entry animation.
	 */
	public NiftyDialogBuilder withDuration(int duration) {
		return this;
	}

	public NiftyDialogBuilder withEffect(Effectstype type) {
		return this;
	}

	public NiftyDialogBuilder withVerDivider(int visibility) {
		mVerDivider.setVisibility(visibility);
		return this;
	}

	public NiftyDialogBuilder withButton1Text(CharSequence text) {
		mButton1.setVisibility(View.VISIBLE);
		mButton1.setText(text);
		return this;
	}

	public NiftyDialogBuilder withButton2Text(CharSequence text) {
		mButton2.setVisibility(View.VISIBLE);
		mButton2.setText(text);
		return this;
	}

	public NiftyDialogBuilder setButton1Click(View.OnClickListener click) {
		mButton1.setOnClickListener(click);
		return this;
	}

	public NiftyDialogBuilder setButton2Click(View.OnClickListener click) {
		mButton2.setOnClickListener(click);
		return this;
	}

	public NiftyDialogBuilder isCancelableOnTouchOutside(boolean cancelable) {
		setCanceledOnTouchOutside(cancelable);
		return this;
	}

	/** Each panel method: null hides the panel, otherwise the value is its visibility. */
	public NiftyDialogBuilder withTopPanel(Integer visibility) {
		mTopPanel.setVisibility(visibility(visibility));
		return this;
	}

	public NiftyDialogBuilder withContentPanel(Integer visibility) {
		mContentPanel.setVisibility(visibility(visibility));
		return this;
	}

	public NiftyDialogBuilder withCustomPanel(Integer visibility) {
		mCustomPanel.setVisibility(visibility(visibility));
		return this;
	}

	public NiftyDialogBuilder withButtonPanel(Integer visibility) {
		mButtonPanel.setVisibility(visibility(visibility));
		return this;
	}

	public NiftyDialogBuilder withParentPanelBg(int resId) {
		mParentPanel.setBackgroundResource(resId);
		return this;
	}

	public NiftyDialogBuilder withParentPanelBgNull() {
		mParentPanel.setBackground(null);
		return this;
	}

	public NiftyDialogBuilder setCustomView(View view, Context context) {
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		mCustomPanel.removeAllViews();
		mCustomPanel.addView(view);
		mCustomPanel.setVisibility(View.VISIBLE);
		return this;
	}
}
