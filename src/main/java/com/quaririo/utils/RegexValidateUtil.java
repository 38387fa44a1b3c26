package com.quaririo.utils;

import com.quaririo.app.QuariRioApplication;

import java.util.regex.Pattern;

public class RegexValidateUtil {
	private static final Pattern EMAIL = Pattern
			.compile("^[\\w.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
	private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

	public static boolean checkEmail(String email) {
		return email != null && EMAIL.matcher(email.trim()).matches();
	}

	/** 11位、1开头的手机号码，不符合时提示 */
	public static boolean checkMobileNumber(String mobileNumber) {
		boolean ok = mobileNumber != null && MOBILE.matcher(mobileNumber.trim()).matches();
		if (!ok) {
			ToastUtil.diaplayMesShort(QuariRioApplication.getAppContext(), "请输入正确的手机号码");
		}
		return ok;
	}
}
