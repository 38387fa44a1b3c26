// Stand-in for the OpenIM SDK's YWIMCore (not the real SDK).
package com.alibaba.mobileim;

import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.login.IYWConnectionListener;

import java.util.ArrayList;
import java.util.List;

public class YWIMCore {
	private final IYWLoginService mLoginService = new IYWLoginService();
	private final IYWContactService mContactService = new IYWContactService();
	private final List<IYWConnectionListener> mConnectionListeners = new ArrayList<IYWConnectionListener>();

	YWIMCore() {
	}

	public IYWLoginService getLoginService() {
		return mLoginService;
	}

	public IYWContactService getContactService() {
		return mContactService;
	}

	/**
	 * Listeners are only kept, never called; the real SDK tells them of connection changes.
	 */
	public void addConnectionListener(IYWConnectionListener listener) {
		if (!mConnectionListeners.contains(listener)) {
			mConnectionListeners.add(listener);
		}
	}

	public void removeConnectionListener(IYWConnectionListener listener) {
		mConnectionListeners.remove(listener);
	}
}
