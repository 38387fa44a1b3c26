/*
 * Read-only pair of a code and a tips string, exposed through getters.
 */
package com.quaririo.bean;

public class CheckCodeResponse {
	private String code;
	private String tips;

	public String getCode() {
		return code;
	}

	public String getTips() {
		return tips;
	}

}
