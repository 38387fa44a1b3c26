// Stand-in for the OpenIM SDK's IYWContactProfileCallback (not the real SDK).
package com.alibaba.mobileim.contact;

import android.content.Intent;

public interface IYWContactProfileCallback {
	IYWContact onFetchContactInfo(String userId);

	Intent onShowProfileActivity(String userId);
}
