// Stand-in for the OpenIM SDK's IWxCallback (not the real SDK).
package com.alibaba.mobileim.channel.event;

public interface IWxCallback {
	void onSuccess(Object... result);

	void onProgress(int progress);

	void onError(int code, String info);
}
