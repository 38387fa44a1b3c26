/*
 * Read-only holder of a single tips string.
 */
package com.quaririo.bean;

public class TipsResponse {
	private String tips;

	public String getTips() {
		return tips;
	}

}
