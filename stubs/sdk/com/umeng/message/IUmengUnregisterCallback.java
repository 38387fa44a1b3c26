// Stand-in for Umeng push's IUmengUnregisterCallback (not the real SDK).
package com.umeng.message;

public interface IUmengUnregisterCallback {
	void onUnregistered(String registrationId);
}
