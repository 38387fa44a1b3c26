package com.quaririo.bean;

/**
 * One exchanged good, a row of the exchange-record list.
 */
public class ExchangeRecord {
	private String goodsName;
	private String price;
	private String createTime;

	public String getGoodsName() {
		return goodsName;
	}

	public String getPrice() {
		return price;
	}

	public String getCreateTime() {
		return createTime;
	}

}
