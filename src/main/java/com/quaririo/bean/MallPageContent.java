/*
 * Read-only row of a mall listing: id, name, picture url, price, rmbPrice and status, all strings,
 * the same first six fields that GoodsDetailResponse carries.
 */
package com.quaririo.bean;

public class MallPageContent {
	private String id;
	private String name;
	private String picUrl;
	private String price;
	private String rmbPrice;
	private String status;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public String getPrice() {
		return price;
	}

	public String getRmbPrice() {
		return rmbPrice;
	}

	public String getStatus() {
		return status;
	}

}
