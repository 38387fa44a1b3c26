package com.quaririo.bean;

import java.util.List;

/**
 * Same shape as ThemeModel: one list under quaririo, null until set.
 */
public class QueryThemeResponseModel {

	private List<QueryThemeResponse> quaririo;

	public List<QueryThemeResponse> getQuaririo() {
		return quaririo;
	}

	public void setQuaririo(List<QueryThemeResponse> quaririo) {
		this.quaririo = quaririo;
	}

}
