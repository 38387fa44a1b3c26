/*
 * Callback that receives the downloaded size as a download progresses.
 */
package com.quaririo.update.utils;

public interface DownloadProgressListener {
	void onDownloadSize(int downloadedSize);
}
