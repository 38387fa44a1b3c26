/*
 * Read-only holder of one relation string.
 */
package com.quaririo.bean;

public class RelationResponse {
	private String relation;

	public String getRelation() {
		return relation;
	}

}
