// Stand-in for the WeChat SDK's BaseResp (not the real SDK).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_USER_CANCEL = -2;
		int ERR_AUTH_DENIED = -4;
	}

	public int errCode;

	/** 1 auth, 2 share. */
	public abstract int getType();
}
