package com.quaririo.bean;

/**
 * One exchanged good, a row of the exchange-record list.
 */
public class ExchangeRecord {
	private String name;
	private String price;
	private String createTime;

	public String getName() {
		return name;
	}

	public String getPrice() {
		return price;
	}

	public String getCreateTime() {
		return createTime;
	}

}
