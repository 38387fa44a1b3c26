/*
 * Groups contacts under one group label; both the label and the list of Contact entries can be
 * read and replaced.
 */
package com.quaririo.bean;

import java.util.List;

public class ContactListItemBean {
	private List<Contact> g_list;
	private String group;

	public List<Contact> getG_list() {
		return g_list;
	}

	public void setG_list(List<Contact> g_list) {
		this.g_list = g_list;
	}

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

}
