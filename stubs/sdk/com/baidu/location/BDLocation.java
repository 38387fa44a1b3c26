// Stand-in for Baidu location's BDLocation (not the real SDK).
package com.baidu.location;

public class BDLocation {
	public static final int TypeGpsLocation = 61;
	public static final int TypeCriteriaException = 62;
	public static final int TypeNetWorkException = 63;
	public static final int TypeOffLineLocation = 66;
	public static final int TypeNetWorkLocation = 161;
	public static final int TypeServerError = 167;

	/**
	 * Unlike Baidu's class, a fix here holds only a type and an address, with no coordinates.
	 */
	private final int mLocType;
	private final String mAddrStr;

	BDLocation(int locType, String addrStr) {
		mLocType = locType;
		mAddrStr = addrStr;
	}

	public int getLocType() {
		return mLocType;
	}

	public String getAddrStr() {
		return mAddrStr;
	}
}
