package com.quaririo.utils;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

	/**
	 * Returns null when the text is not a valid JSON object, including null or empty input. Parse
	 * errors are swallowed.
	 */
	public static JSONObject stringToJson(String json) {
		JSONObject mJSONObject = null;
		try {
			mJSONObject = new JSONObject(json);
		} catch (Exception e) {
		}
		return mJSONObject;
	}

	/**
	 * 
	 * <p>
	 * Title: stringToMap
	 * </p>
	 * <p>
	 * Description: json字符串转为map
	 * </p>
	 * 
	 * @param json
	 * @return
	 */
	public static Map<String, String> stringToMap(String json) {
		// Never returns null: empty or unparseable input gives an empty map. A parse error partway
		// through leaves the entries read so far.
		Map<String, String> result = new HashMap<String, String>();
		JSONObject jsonObject = null;
		try {
			if (!TextUtils.isEmpty(json)) {
				jsonObject = new JSONObject(json);
				Iterator<String> iterator = jsonObject.keys();
				String key = null;
				String value = null;
				while (iterator.hasNext()) {
					key = iterator.next();
					// getString turns any value into its string form, so {"a":1} maps "a" to "1",
					// and nested objects arrive as JSON text.
					value = jsonObject.getString(key);
					result.put(key, value);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 
	 * <p>
	 * Title: stringToList
	 * </p>
	 * <p>
	 * Description: json字符串转为List<Map<String, String>>
	 * </p>
	 * 
	 * @param json
	 * @return
	 */
	public static List<Map<String, String>> stringToList(String json) {
		// Returns null for empty or invalid input, but an empty list for "[]". If an element is
		// not an object, the list keeps only the elements before it.
		List<Map<String, String>> list = null;
		try {
			if (!TextUtils.isEmpty(json)) {
				JSONArray jsonArray = new JSONArray(json);
				list = new ArrayList<Map<String, String>>();
				int j = jsonArray.length();
				for (int i = 0; i < j; i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					list.add(stringToMap(jsonObject.toString()));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 使用Gson 将object转为json字符串
	 * 
	 * @param object
	 * @return
	 */
	public static String toJsonStr(Object object){
		return new Gson().toJson(object);
	}
	
	//假如是数组json
	private static String addPrefix(String src){
		// Makes a top-level array the value of key "quaririo", e.g. "[1,2]" becomes {"quaririo":[1,2]}.
		// The target class needs a field of that name to receive it.
		return "{\"quaririo\":" +src+ "}";
	}
	
	/**
	 * 根据json字符串 将改变成传入的类型对象
	 * @param src json字符串，数组会被包装成对象
	 * @param mClass 类类型对象
	 * @return
	 */
	public static Object jsonStrToObject(String src,Class<?> mClass){
		Object base  = null;
		if(TextUtils.isEmpty(src) || (mClass == null)){
			return base;
		}
		Gson gson = new Gson();
		// Only a "[" as the very first character triggers the wrap. Leading whitespace does not.
		if(src.startsWith("[")){
			src = addPrefix(src);
		}
		try {
			 base = gson.fromJson(src,mClass);
		} catch (Exception e) {
			MyDebug.printE("",e.toString());
			e.printStackTrace();
		}
		return base;
	}
}
