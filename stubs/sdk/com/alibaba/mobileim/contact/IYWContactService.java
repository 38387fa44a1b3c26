// Stand-in for the OpenIM SDK's contact service (not the real SDK): keeps the callbacks it is given.
package com.alibaba.mobileim.contact;

public class IYWContactService {
	private IYWContactHeadClickCallback mHeadClickCallback;
	private IYWContactProfileCallback mProfileCallback;

	public void setContactHeadClickCallback(IYWContactHeadClickCallback callback) {
		mHeadClickCallback = callback;
	}

	public void setContactProfileCallback(IYWContactProfileCallback callback) {
		mProfileCallback = callback;
	}
}
