/*
 * Describes an image by url, display width and height, gray and head flags, an original url with
 * its own width and height, and a float rate; every field can be changed through a setter.
 */
package com.quaririo.bean;

public class Image {
	private String url;
	private int width;
	private int height;
	private boolean gray;
	private boolean head;
	private String originalUrl;
	private int originalWidth;
	private int originalHeight;
	private float rate;

	/**
	 * The no-argument form leaves the strings null, the sizes 0, the flags false and rate 0.0
	 * until setters fill them.
	 */
	public Image() {
	}

	/**
	 * Sets only the head flag, url, width and height; gray stays false, originalUrl null, the
	 * original sizes 0 and rate 0.0.
	 */
	public Image(boolean isHead, String url, int width, int height) {
		this.head = isHead;
		this.url = url;
		this.width = width;
		this.height = height;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public boolean isGray() {
		return gray;
	}

	public void setGray(boolean gray) {
		this.gray = gray;
	}

	public boolean isHead() {
		return head;
	}

	public void setHead(boolean head) {
		this.head = head;
	}

	public String getOriginalUrl() {
		return originalUrl;
	}

	public void setOriginalUrl(String originalUrl) {
		this.originalUrl = originalUrl;
	}

	public int getOriginalWidth() {
		return originalWidth;
	}

	public void setOriginalWidth(int originalWidth) {
		this.originalWidth = originalWidth;
	}

	public int getOriginalHeight() {
		return originalHeight;
	}

	public void setOriginalHeight(int originalHeight) {
		this.originalHeight = originalHeight;
	}

	public float getRate() {
		return rate;
	}

	public void setRate(float rate) {
		this.rate = rate;
	}

}
