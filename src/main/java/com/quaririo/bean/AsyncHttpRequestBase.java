/*
 * Base for request beans: each instance owns one map that subclasses fill and getRequest returns.
 */
package com.quaririo.bean;

import java.util.HashMap;

public abstract class AsyncHttpRequestBase {

	protected HashMap<String, String> request = new HashMap<String, String>();		

	public HashMap<String, String> getRequest(){
		// The value constructRequest returns is ignored and the field is returned instead, so the
		// same map instance comes back on every call.
		this.constructRequest();
		return request;
	};
	
	protected abstract HashMap<String, String> constructRequest();
}
