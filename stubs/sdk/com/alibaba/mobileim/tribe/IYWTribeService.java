// Stand-in for the OpenIM SDK's tribe service (not the real SDK): keeps the tribes it makes in memory.
package com.alibaba.mobileim.tribe;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;

import java.util.HashMap;
import java.util.Map;

public class IYWTribeService {
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Map<Long, YWTribe> mTribes = new HashMap<Long, YWTribe>();
	/**
	 * Ids count up from the clock in seconds, whereas in OpenIM the server assigns tribe ids.
	 */
	private long mLastTribeId = System.currentTimeMillis() / 1000;

	public synchronized void createTribe(final IWxCallback callback, YWTribeCreationParam param) {
		final YWTribe tribe = param.mUsers == null || param.mUsers.isEmpty() ? null
				: new YWTribe(++mLastTribeId, param.mTribeName, param.mNotice, param.mTribeType, param.mUsers);
		if (tribe != null) {
			mTribes.put(tribe.getTribeId(), tribe);
		}
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (tribe != null) {
					callback.onSuccess(tribe);
				} else {
					callback.onError(-1, "no members");
				}
			}
		});
	}

	public synchronized YWTribe getTribe(long tribeId) {
		return mTribes.get(tribeId);
	}
}
