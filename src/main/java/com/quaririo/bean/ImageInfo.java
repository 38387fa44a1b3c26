/*
 * Holds an image's text, URL, a float h_divide_w, a preview flag and two pager indexes. The
 * primitive fields start at 0, 0.0f and false until they are set.
 */
package com.quaririo.bean;

public class ImageInfo {
	private String txtDesc;
	private String url;
	private float h_divide_w;
	private boolean isPreview;
	private int currentPagerIndex;
	private int showPagerIndex;
	public String getTxtDesc() {
		return txtDesc;
	}
	public void setTxtDesc(String txtDesc) {
		this.txtDesc = txtDesc;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public float getH_divide_w() {
		return h_divide_w;
	}
	public void setH_divide_w(float h_divide_w) {
		this.h_divide_w = h_divide_w;
	}
	/**
	 * The boolean field isPreview is exposed through isPreview() and setPreview, so JavaBeans see
	 * the property as preview, not isPreview.
	 */
	public boolean isPreview() {
		return isPreview;
	}
	public void setPreview(boolean isPreview) {
		this.isPreview = isPreview;
	}
	public int getCurrentPagerIndex() {
		return currentPagerIndex;
	}
	public void setCurrentPagerIndex(int currentPagerIndex) {
		this.currentPagerIndex = currentPagerIndex;
	}
	public int getShowPagerIndex() {
		return showPagerIndex;
	}
	public void setShowPagerIndex(int showPagerIndex) {
		this.showPagerIndex = showPagerIndex;
	}
}
