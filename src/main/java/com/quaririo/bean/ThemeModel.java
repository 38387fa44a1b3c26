/*
 * Wraps one QueryThemeResponse list in a field named quaririo, null until set.
 */
package com.quaririo.bean;

import java.util.List;

public class ThemeModel {
	private List<QueryThemeResponse> quaririo;

	public List<QueryThemeResponse> getQuaririo() {
		return quaririo;
	}

	public void setQuaririo(List<QueryThemeResponse> quaririo) {
		this.quaririo = quaririo;
	}

}
