package com.quaririo.utils;

import com.quaririo.app.QuariRioApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

public class StringUtils {
	/** 文字页生成的txt文件目录 */
	public static String TXT_PATH = AppUtil.getRootPath(QuariRioApplication.getAppContext()) + "cache/txt/";

	private static final Pattern ELEVEN_NUMBER = Pattern.compile("^\\d{11}$");
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	public static boolean checkIsElevenNumber(String s) {
		return s != null && ELEVEN_NUMBER.matcher(s).matches();
	}

	public static boolean isMobileNum(String s) {
		return s != null && MOBILE.matcher(s).matches();
	}

	/**
	 * 把文字写入TXT_PATH下新建的txt文件
	 * @return 文件绝对路径，失败时为null
	 */
	public static String createTxtFile(String content) {
		File dir = new File(TXT_PATH);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		OutputStream out = null;
		try {
			File file = File.createTempFile("txt_", ".txt", dir);
			out = new FileOutputStream(file);
			out.write((content == null ? "" : content).getBytes("UTF-8"));
			return file.getAbsolutePath();
		} catch (IOException e) {
			MyDebug.printE("quaririo", "createTxtFile " + e.getMessage());
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * 毫秒时间戳格式化为pattern，非时间戳原样返回
	 */
	public static String formatTime(String time, String pattern) {
		if (time == null) {
			return "";
		}
		try {
			long millis = Long.parseLong(time.trim());
			return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
		} catch (NumberFormatException e) {
			return time;
		}
	}

	/** null转为空串 */
	public static String convertString(String s) {
		return s == null ? "" : s;
	}
}
