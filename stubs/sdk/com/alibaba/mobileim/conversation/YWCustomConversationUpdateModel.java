// Stand-in for the OpenIM SDK's YWCustomConversationUpdateModel (not the real SDK).
package com.alibaba.mobileim.conversation;

public class YWCustomConversationUpdateModel {
	String mIdentity;
	String mContent;
	long mLastestTime;

	public void setIdentity(String identity) {
		mIdentity = identity;
	}

	public void setContent(String content) {
		mContent = content;
	}

	public void setLastestTime(long lastestTime) {
		mLastestTime = lastestTime;
	}
}
