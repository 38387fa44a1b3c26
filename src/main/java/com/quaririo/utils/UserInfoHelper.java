package com.quaririo.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.quaririo.app.QuariRioApplication;
import com.quaririo.bean.UserInfo;

/**
 * 当前登录用户，以JSON保存在SharedPreferences中，重启后仍在
 */
public class UserInfoHelper {
	private static final String PREFS_NAME = "quaririo_user";
	private static final String KEY_USER = "user_info";

	private static UserInfoHelper instance;
	private UserInfo userInfo;
	private boolean loaded;

	private UserInfoHelper() {
	}

	public static synchronized UserInfoHelper getInstance() {
		if (instance == null) {
			instance = new UserInfoHelper();
		}
		return instance;
	}

	private SharedPreferences getPrefs() {
		return QuariRioApplication.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/** 未登录时返回null；每次返回同一个对象 */
	public synchronized UserInfo getUserInfo() {
		if (!loaded) {
			String json = getPrefs().getString(KEY_USER, null);
			if (json != null) {
				try {
					userInfo = new Gson().fromJson(json, UserInfo.class);
				} catch (RuntimeException e) {
					MyDebug.printE("quaririo", "UserInfoHelper " + e.getMessage());
				}
			}
			loaded = true;
		}
		return userInfo;
	}

	/** 保存用户；null表示退出登录 */
	public synchronized void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
		loaded = true;
		if (userInfo == null) {
			getPrefs().edit().remove(KEY_USER).commit();
		} else {
			getPrefs().edit().putString(KEY_USER, new Gson().toJson(userInfo)).commit();
		}
	}
}
