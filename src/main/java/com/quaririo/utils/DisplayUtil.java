package com.quaririo.utils;

public class DisplayUtil {
	/**
	 * dip转px
	 * @param dipValue
	 * @param scale DisplayMetrics.density
	 */
	public static int dip2px(float dipValue, float scale) {
		return (int) (dipValue * scale + 0.5f);
	}
}
