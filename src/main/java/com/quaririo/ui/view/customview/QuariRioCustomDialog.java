/*
 * Builds a dialog's view tree in code. create puts an optional title, message and content view
 * above a divider and a two-button row, sets this as the content and returns the same dialog. A
 * button click goes to its listener with BUTTON_NEGATIVE or BUTTON_POSITIVE, or dismisses the
 * dialog when no listener was given. Sizes go through dp, which uses the density read in the
 * constructor.
 */
package com.quaririo.ui.view.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 白底圆角的确认对话框：可选标题、消息、自定义内容，下方"取消"/"确定"两个按钮
 */
public class QuariRioCustomDialog extends Dialog {
	private final float density;

	public QuariRioCustomDialog(Context context) {
		super(context);
		// A window feature must be requested before content is set, so this call sits in the
		// constructor ahead of create.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		density = context.getResources().getDisplayMetrics().density;
	}

	/**
	 * A second call builds a new tree and replaces the content.
	 */
	public Dialog create(String title, String message, View contentView,
			String negativeText, DialogInterface.OnClickListener negativeListener,
			String positiveText, DialogInterface.OnClickListener positiveListener) {
		int padding = dp(16);
		LinearLayout root = new LinearLayout(getContext());
		root.setOrientation(LinearLayout.VERTICAL);
		// Keeps the box at least 260dp wide, even for short text.
		root.setMinimumWidth(dp(260));
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.WHITE);
		bg.setCornerRadius(dp(8));
		root.setBackgroundDrawable(bg);
		// A null title, message or content view is left out. For example, a dialog with only a
		// message has no title row.
		if (title != null) {
			TextView titleView = createText(title, 18, Color.parseColor("#333333"));
			titleView.setPadding(padding, padding, padding, 0);
			root.addView(titleView);
		}
		if (message != null) {
			TextView messageView = createText(message, 16, Color.parseColor("#333333"));
			// The message gets 1.5 times the padding above and below. For example, 16dp at density
			// 2 is 32 px, which gives 48 px.
			messageView.setPadding(padding, padding * 3 / 2, padding, padding * 3 / 2);
			root.addView(messageView);
		}
		if (contentView != null) {
			root.addView(contentView);
		}
		View divider = new View(getContext());
		divider.setBackgroundColor(Color.parseColor("#DDDDDD"));
		// One pixel, not 1dp, so the line stays a hairline at every density.
		root.addView(divider, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
		LinearLayout buttons = new LinearLayout(getContext());
		// Zero width with equal weight splits the row evenly between the two 48dp buttons on
		// either side of the 1 px divider.
		buttons.addView(createButton(negativeText, Color.parseColor("#999999"), negativeListener, BUTTON_NEGATIVE),
				new LinearLayout.LayoutParams(0, dp(48), 1));
		View verDivider = new View(getContext());
		verDivider.setBackgroundColor(Color.parseColor("#DDDDDD"));
		buttons.addView(verDivider, new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
		buttons.addView(createButton(positiveText, Color.parseColor("#FFC720"), positiveListener, BUTTON_POSITIVE),
				new LinearLayout.LayoutParams(0, dp(48), 1));
		root.addView(buttons);
		setContentView(root);
		// A transparent window background lets only the rounded white root show.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		return this;
	}

	private TextView createText(String text, int sp, int color) {
		TextView tv = new TextView(getContext());
		tv.setText(text);
		tv.setTextSize(sp);
		tv.setTextColor(color);
		tv.setGravity(Gravity.CENTER);
		return tv;
	}

	private Button createButton(String text, int color, final DialogInterface.OnClickListener listener, final int which) {
		Button button = new Button(getContext());
		button.setText(text);
		button.setTextColor(color);
		button.setBackgroundColor(Color.TRANSPARENT);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A listener that is given must dismiss the dialog itself if it should close. Only
				// the null case dismisses here.
				if (listener != null) {
					listener.onClick(QuariRioCustomDialog.this, which);
				} else {
					dismiss();
				}
			}
		});
		return button;
	}

	private int dp(int value) {
		// Adds 0.5 before truncating so the result rounds. For example, 1dp at density 1.5 is 1.5
		// and becomes 2 rather than 1.
		return (int) (value * density + 0.5f);
	}
}
