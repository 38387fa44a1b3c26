/*
 * Draws a bar whose length is the stored fraction of the view width, filled with a three-stop
 * gradient from the color object. Either setter triggers a redraw, and nothing is drawn until
 * colors are set.
 */
package com.quaririo.ui.view.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.quaririo.bean.ProgressViewColor;

/**
 * 投票进度条：按票数占比(0..1)画一段渐变色的圆角条
 */
public class ChatVoteProgressView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	private ProgressViewColor colors;
	private float percent;

	public ChatVoteProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setColors(ProgressViewColor colors) {
		this.colors = colors;
		invalidate();
	}

	public void setPercent(float percent) {
		// Clamped to the range 0 to 1. For example, 1.3 becomes 1 and -0.2 becomes 0.
		this.percent = Math.max(0f, Math.min(1f, percent));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float barWidth = getWidth() * percent;
		if (colors == null || barWidth <= 0) {
			return;
		}
		rect.set(0, 0, barWidth, getHeight());
		// The gradient spans only the bar's width, so a short bar still shows all three colors.
		// Null positions spread the colors evenly.
		paint.setShader(new LinearGradient(0, 0, barWidth, 0, new int[] { colors.getStartColor(),
				colors.getCenterColor(), colors.getEndColor() }, null, Shader.TileMode.CLAMP));
		// A radius of half the height gives fully rounded ends. For example, a bar 20 px high gets
		// radius 10.
		float radius = getHeight() / 2f;
		canvas.drawRoundRect(rect, radius, radius, paint);
	}
}
