// Stand-in for the OpenIM SDK's YWTribeCreationParam (not the real SDK).
package com.alibaba.mobileim.tribe;

import com.alibaba.mobileim.gingko.model.tribe.YWTribeType;

import java.util.List;

public class YWTribeCreationParam {
	YWTribeType mTribeType;
	String mTribeName;
	String mNotice;
	List<String> mUsers;

	public void setTribeType(YWTribeType tribeType) {
		mTribeType = tribeType;
	}

	public void setTribeName(String tribeName) {
		mTribeName = tribeName;
	}

	public void setNotice(String notice) {
		mNotice = notice;
	}

	public void setUsers(List<String> users) {
		mUsers = users;
	}
}
