// Stand-in for the OpenIM SDK's YWTribe (not the real SDK).
package com.alibaba.mobileim.gingko.model.tribe;

import java.util.ArrayList;
import java.util.List;

public class YWTribe {
	private final long mTribeId;
	private final String mTribeName;
	private final String mTribeNotice;
	private final YWTribeType mTribeType;
	private final List<YWTribeMember> mMembers = new ArrayList<YWTribeMember>();

	public YWTribe(long tribeId, String name, String notice, YWTribeType type, List<String> userIds) {
		mTribeId = tribeId;
		mTribeName = name;
		mTribeNotice = notice;
		mTribeType = type;
		for (String userId : userIds) {
			mMembers.add(new YWTribeMember(userId));
		}
	}

	public long getTribeId() {
		return mTribeId;
	}

	public String getTribeName() {
		return mTribeName;
	}

	public String getTribeNotice() {
		return mTribeNotice;
	}

	public YWTribeType getTribeType() {
		return mTribeType;
	}

	public List<YWTribeMember> getMembers() {
		return mMembers;
	}
}
