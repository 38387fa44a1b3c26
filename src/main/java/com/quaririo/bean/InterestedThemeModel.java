package com.quaririo.bean;

import java.util.List;

/**
 * Wraps one list under the field quaririo; it is null until set.
 */
public class InterestedThemeModel {
	private List<InterestedTopic> quaririo;

	public List<InterestedTopic> getQuaririo() {
		return quaririo;
	}

	public void setQuaririo(List<InterestedTopic> quaririo) {
		this.quaririo = quaririo;
	}

}
