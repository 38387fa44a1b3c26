package com.quaririo.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

public class FileUtils {
	/**
	 * 删除文件；目录则删除其下所有文件和子目录
	 */
	public static void deleteAllFiles(File root) {
		if (root == null || !root.exists()) {
			return;
		}
		File[] files = root.listFiles();
		if (files == null) {
			root.delete();
			return;
		}
		for (File f : files) {
			deleteAllFiles(f);
			f.delete();
		}
	}

	/** 缓存目录下的子目录，有SD卡时用外部缓存 */
	public static File getDiskCacheDir(Context context, String uniqueName) {
		File cacheDir = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			cacheDir = context.getExternalCacheDir();
		}
		if (cacheDir == null) {
			cacheDir = context.getCacheDir();
		}
		return new File(cacheDir, uniqueName);
	}

	public static StringBuilder readText(String filePath, String charsetName) {
		StringBuilder sb = new StringBuilder();
		Reader reader = null;
		try {
			reader = new InputStreamReader(new FileInputStream(filePath), charsetName);
			char[] buf = new char[1024];
			int len;
			while ((len = reader.read(buf)) != -1) {
				sb.append(buf, 0, len);
			}
		} catch (IOException e) {
			MyDebug.printE("quaririo", "readText " + e.getMessage());
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}
		return sb;
	}
}
