/*
 * Three int colours (start, centre and end), each with a getter and a setter; all default to 0
 * until set.
 */
package com.quaririo.bean;

public class ProgressViewColor {
	/**
	 * Colours are plain ints with no range check, so any int is accepted.
	 */
	private int startColor;
	private int centerColor;
	private int endColor;

	public int getStartColor() {
		return startColor;
	}

	public void setStartColor(int startColor) {
		this.startColor = startColor;
	}

	public int getCenterColor() {
		return centerColor;
	}

	public void setCenterColor(int centerColor) {
		this.centerColor = centerColor;
	}

	public int getEndColor() {
		return endColor;
	}

	public void setEndColor(int endColor) {
		this.endColor = endColor;
	}

}
