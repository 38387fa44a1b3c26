// Stand-in for the Weibo SDK's BaseResponse (not the real SDK).
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
	/** 0 ok, 1 cancelled, 2 failed. */
	public int errCode;
}
