package com.quaririo.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * 把多段不同字号、颜色的文字拼成一个TextView的内容
 */
public class TextParser {
	private SpannableStringBuilder builder;

	public TextParser() {
		builder = new SpannableStringBuilder();
	}

	/**
	 * @param size 字号(px)
	 * @param color 颜色值
	 */
	public TextParser append(String text, int size, int color) {
		if (text == null || text.length() == 0) {
			return this;
		}
		int start = builder.length();
		builder.append(text);
		int end = builder.length();
		builder.setSpan(new AbsoluteSizeSpan(size), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return this;
	}

	public void parse(TextView tv) {
		tv.setText(builder);
	}
}
