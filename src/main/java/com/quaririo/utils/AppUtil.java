/*
 * Static helpers for network state, device id, app version and storage paths. initAppFileDir fills
 * the application's static path fields in order, the app root first and then each cache directory
 * derived from the cache path, and creates each directory on a background thread.
 */
package com.quaririo.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.text.TextUtils;

import com.quaririo.app.QuariRioApplication;

import java.io.File;
import java.util.List;

public class AppUtil {
	private static final String TAG = "quaririo.Alex";

	/**
	 * 检测网络是否可用
	 */
	public static boolean isNetWorkAvailable() {
		// Uses the application context, so the caller does not pass one; any exception while
		// querying is logged and reported as no network.
		try {
			ConnectivityManager cm = (ConnectivityManager) QuariRioApplication
					.getAppContext().getSystemService(
							Context.CONNECTIVITY_SERVICE);
			if (cm != null) {
				NetworkInfo info = cm.getActiveNetworkInfo();
				if (info != null && info.isConnected()) {
					if (info.getState() == NetworkInfo.State.CONNECTED) {
						MyDebug.printI(TAG, "网络连接正常");
						return true;
					}
				}
			}
		} catch (Exception e) {
			MyDebug.printI(TAG, e.toString());
		}
		return false;
	}

	/** 判断WIFI网络是否可用 */
	public static boolean isWiFiActive(Context context) {
		// Matches networks by the type name "WIFI" and returns true as soon as one of them is
		// connected.
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getTypeName().equals("WIFI")
							&& info[i].isConnected()) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * 获取设备唯一id
	 * 
	 * @param context
	 * @return
	 */
	public static String getDeviceId(Context context) {
		// Returns the text form of the UUID that DeviceUuidFactory produces for this context.
		return new DeviceUuidFactory(context).getDeviceUuid().toString();
	}

	/**
	 * 获取程序根目录
	 * 
	 * @return
	 */
	public static String getRootPath(Context context) {
		// With mounted external storage the root is <external>/quaririo/<sourceId>/, otherwise it
		// is the internal files directory; in both cases it ends in a slash so callers can append
		// names directly.
		String path = null;
		// 如果有SD卡
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			path = Environment.getExternalStorageDirectory() + "/quaririo/"
					+ QuariRioApplication.sourceId + "/";
		} else {
			path = context.getFilesDir().getPath() + "/";
		}
		MyDebug.printI(TAG, "path=" + path);
		return path;
	}

	// 初始化APP文件目录
	public static void initAppFileDir(final Context appContext) {
		// The work runs on a new thread, so the static paths may still be empty when this method
		// returns; each path is set only if it is empty, so later calls keep the earlier values.
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (TextUtils.isEmpty(QuariRioApplication.APP_PATH)) {
					QuariRioApplication.APP_PATH = getRootPath(appContext);
					File appPath = new File(QuariRioApplication.APP_PATH);
					if (!appPath.exists()) {
						// mkdir creates only the final folder, while the blocks below use mkdirs,
						// which also creates missing parents.
						appPath.mkdir();
					}
				}
				// The cache path is built from APP_PATH, so this block must stay after the root
				// block.
				if (TextUtils.isEmpty(QuariRioApplication.CACHE_PATH)) {
					QuariRioApplication.CACHE_PATH = QuariRioApplication.APP_PATH
							+ "cache/";
					File cacheDir = new File(QuariRioApplication.CACHE_PATH);
					if (!cacheDir.exists()) {
						cacheDir.mkdirs();
					}
				}
				// The log directory is set up only when debugging is on, and external storage is
				// preferred for it.
				if (TextUtils.isEmpty(QuariRioApplication.DEBUG_PATH)
						&& MyDebug.isDebug) {
					if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						QuariRioApplication.DEBUG_PATH = Environment
								.getExternalStorageDirectory() + "/AlexLog/";
					} else {
						QuariRioApplication.DEBUG_PATH = QuariRioApplication.APP_PATH
								+ "AlexLog/";
					}

					File debugFile = new File(QuariRioApplication.DEBUG_PATH);
					if (!debugFile.exists()) {
						debugFile.mkdirs();
					}
				}
				// The image, object, project and json caches are all subfolders of CACHE_PATH, so
				// these blocks must follow the cache block.
				if (TextUtils.isEmpty(QuariRioApplication.IMG_CACHE_PATH)) {
					QuariRioApplication.IMG_CACHE_PATH = QuariRioApplication.CACHE_PATH
							+ "img/";
					File imgDir = new File(QuariRioApplication.IMG_CACHE_PATH);
					if (!imgDir.exists()) {
						imgDir.mkdirs();
					}
				}
				if (TextUtils.isEmpty(QuariRioApplication.OBJECT_CACHE_PATH)) {
					QuariRioApplication.OBJECT_CACHE_PATH = QuariRioApplication.CACHE_PATH
							+ "object/";
					File obiDir = new File(QuariRioApplication.OBJECT_CACHE_PATH);
					if (!obiDir.exists()) {
						obiDir.mkdirs();
					}
				}
				if (TextUtils.isEmpty(QuariRioApplication.PROJECT_CACHE_PATH)) {
					QuariRioApplication.PROJECT_CACHE_PATH = QuariRioApplication.CACHE_PATH
							+ "project/";
					File projectDir = new File(
							QuariRioApplication.PROJECT_CACHE_PATH);
					if (!projectDir.exists()) {
						projectDir.mkdirs();
					}
				}
				if (TextUtils.isEmpty(QuariRioApplication.JSON_CACHE_PATH)) {
					QuariRioApplication.JSON_CACHE_PATH = QuariRioApplication.CACHE_PATH
							+ "json/";
					File jsonDir = new File(QuariRioApplication.JSON_CACHE_PATH);
					if (!jsonDir.exists()) {
						jsonDir.mkdirs();
					}
				}
			}
		}).start();
	}

	// 集合判断
	public static boolean listHasData(List<?> list) {
		// Returns false for both null and empty lists.
		return list != null && list.size() > 0;
	}

	/*
	 * 获取版本号
	 */
	public static int getVerCode(Context context) {
		// Reads package com.quaririo and returns -1 if that package is not found.
		int verCode = -1;
		try {
			verCode = context.getPackageManager().getPackageInfo(
					"com.quaririo", 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			MyDebug.printD("quaririo", e.getMessage());
		}
		return verCode;
	}

	/*
	 * 获取版本名
	 */
	public static String getVerName(Context context) {
		// Returns an empty string if package com.quaririo is not found.
		String verName = "";
		try {
			verName = context.getPackageManager().getPackageInfo(
					"com.quaririo", 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			MyDebug.printD("quaririo", e.getMessage());
		}
		return verName;
	}

}
