package com.quaririo.update.utils;

/**
 * Callback receiving the downloaded size as a download progresses.
 */
public abstract interface DownloadProgressListener {
	public abstract void onDownloadSize(int downloadedSize);
}
