package com.quaririo.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.quaririo.app.QuariRioApplication;

/**
 * 按文件名取得的SharedPreferences封装
 */
public class SharePreferUtil {
	private SharedPreferences sp;

	private SharePreferUtil(String fileName) {
		sp = QuariRioApplication.getAppContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
	}

	public static SharePreferUtil getInstance(String fileName) {
		return new SharePreferUtil(fileName);
	}

	public int getInt(String key, int defValue) {
		return sp.getInt(key, defValue);
	}

	public void setInt(String key, int value) {
		sp.edit().putInt(key, value).commit();
	}
}
