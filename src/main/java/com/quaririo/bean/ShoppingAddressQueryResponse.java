/*
 * Read-only name, mobile and address strings, matching fields of ShippingAddressSaveRequest.
 */
package com.quaririo.bean;

public class ShoppingAddressQueryResponse {
	private String name;
	private String mobile;
	private String address;

	public String getName() {
		return name;
	}

	public String getMobile() {
		return mobile;
	}

	public String getAddress() {
		return address;
	}

}
