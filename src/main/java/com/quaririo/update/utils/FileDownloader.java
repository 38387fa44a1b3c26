package com.quaririo.update.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载文件到指定目录，文件名为url最后一段；构造时即连接并取得文件大小
 */
public class FileDownloader {
	private File saveFile;
	private HttpURLConnection conn;
	/** Content-Length，未知时为0，下载完成后为实际读取的字节数 */
	private int fileSize = 0;
	/** 连接时的错误，在download中抛出 */
	private Exception error;

	public FileDownloader(Context context, String downloadUrl, File fileSaveDir, int threadNum) {
		if (!fileSaveDir.exists()) {
			fileSaveDir.mkdirs();
		}
		saveFile = new File(fileSaveDir, downloadUrl.substring(downloadUrl.lastIndexOf('/') + 1));
		try {
			conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
			conn.setConnectTimeout(5 * 1000);
			conn.setReadTimeout(10 * 1000);
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("server response " + code);
			}
			fileSize = Math.max(conn.getContentLength(), 0);
		} catch (Exception e) {
			error = e;
		}
	}

	public int getFileSize() {
		return fileSize;
	}

	/**
	 * 下载，listener收到累计的已下载字节数；大小未知时只在完成后回调一次
	 * @return 下载的字节数
	 */
	public int download(DownloadProgressListener listener) throws Exception {
		if (error != null) {
			throw error;
		}
		boolean sizeKnown = fileSize > 0;
		int downloaded = 0;
		InputStream in = null;
		OutputStream out = null;
		try {
			in = conn.getInputStream();
			out = new FileOutputStream(saveFile);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
				downloaded += len;
				if (sizeKnown && listener != null) {
					listener.onDownloadSize(downloaded);
				}
			}
		} finally {
			if (out != null) {
				out.close();
			}
			if (in != null) {
				in.close();
			}
			conn.disconnect();
		}
		if (sizeKnown && downloaded != fileSize) {
			throw new IOException("incomplete download " + downloaded + "/" + fileSize);
		}
		fileSize = downloaded;
		if (!sizeKnown && listener != null) {
			listener.onDownloadSize(downloaded);
		}
		return downloaded;
	}
}
