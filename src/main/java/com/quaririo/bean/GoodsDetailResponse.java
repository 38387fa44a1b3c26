/*
 * Read-only detail of one good: id, name, picture url, two prices, status, detail text, logistics
 * flag, sale count and summary. Every value, numeric or not, is kept as a string, so callers parse
 * counts and prices themselves.
 */
package com.quaririo.bean;

public class GoodsDetailResponse {
	private String id;
	private String name;
	private String picUrl;
	private String price;
	private String rmbPrice;
	private String status;
	private String detail;
	private String isLogistics;
	private String saleNum;
	private String summary;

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

	public String getDetail() {
		return detail;
	}

	public String getIsLogistics() {
		return isLogistics;
	}

	public String getSaleNum() {
		return saleNum;
	}

	public String getSummary() {
		return summary;
	}

}
