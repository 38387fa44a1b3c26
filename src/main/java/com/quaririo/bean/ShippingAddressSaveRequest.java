/*
 * Address, memberId, name and mobile are each put under its own key in the inherited request map.
 * ShoppingAddressQueryResponse carries the same name, mobile and address fields back.
 */
package com.quaririo.bean;

import java.util.HashMap;

public class ShippingAddressSaveRequest extends AsyncHttpRequestBase {
	private String address;
	private String memberId;
	private String name;
	private String mobile;

	public void setAddress(String address) {
		this.address = address;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	@Override
	protected HashMap<String, String> constructRequest() {
		request.put("address", address);
		request.put("memberId", memberId);
		request.put("name", name);
		request.put("mobile", mobile);
		return request;
	}

}
