/*
 * Read-only image reference: a url with a width and height kept as strings.
 */
package com.quaririo.bean;

public class Content {
	private String url;
	private String width;
	private String height;

	public String getUrl() {
		return url;
	}

	public String getWidth() {
		return width;
	}

	public String getHeight() {
		return height;
	}

}
