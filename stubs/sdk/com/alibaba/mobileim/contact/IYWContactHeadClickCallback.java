// Stand-in for the OpenIM SDK's IYWContactHeadClickCallback (not the real SDK).
package com.alibaba.mobileim.contact;

import android.content.Intent;

public interface IYWContactHeadClickCallback {
	Intent onShowProfileActivity(String userId, String appKey);
}
