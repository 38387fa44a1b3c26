/*
 * Read-only version, message, download url and force flag, with the flag kept as a string rather
 * than a boolean.
 */
package com.quaririo.bean;

public class UpdateResponse {
	private String version;
	private String msg;
	private String downloadUrl;
	private String forceFlag;

	public String getVersion() {
		return version;
	}

	public String getMsg() {
		return msg;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public String getForceFlag() {
		return forceFlag;
	}

}
