// Stand-in for the OpenIM SDK's IYWContact (not the real SDK).
package com.alibaba.mobileim.contact;

public interface IYWContact {
	String getUserId();

	String getShowName();

	String getAvatarPath();

	String getAppKey();
}
