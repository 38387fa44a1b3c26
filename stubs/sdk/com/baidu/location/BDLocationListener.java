// Stand-in for Baidu location's BDLocationListener (not the real SDK).
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
