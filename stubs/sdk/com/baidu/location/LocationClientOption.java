// Stand-in for Baidu location's LocationClientOption (not the real SDK).
package com.baidu.location;

public class LocationClientOption {
	public enum LocationMode {
		Hight_Accuracy
	}

	boolean mIsNeedAddress;

	public void setLocationMode(LocationMode mode) {
	}

	public void setCoorType(String coorType) {
	}

	/**
	 * The span is ignored here; in Baidu's SDK a span of 1000 ms or more repeats fixes
	 * periodically.
	 */
	public void setScanSpan(int span) {
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
		mIsNeedAddress = isNeedAddress;
	}

	public void setOpenGps(boolean openGps) {
	}

	public void setLocationNotify(boolean notify) {
	}

	public void setIgnoreKillProcess(boolean ignore) {
	}
}
