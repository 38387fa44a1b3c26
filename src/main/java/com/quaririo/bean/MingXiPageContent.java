/*
 * Read-only row with a creation time, a nature code, its description and a point value, all
 * strings.
 */
package com.quaririo.bean;

public class MingXiPageContent {
	private String createTime;
	private String nature;
	private String natureDesc;
	private String point;

	public String getCreateTime() {
		return createTime;
	}

	public String getNature() {
		return nature;
	}

	public String getNatureDesc() {
		return natureDesc;
	}

	public String getPoint() {
		return point;
	}

}
