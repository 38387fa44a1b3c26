/*
 * Turns a text reply into an object of the response class and reports either that object or an
 * error message through the two short callbacks. The final text callbacks inherited from
 * TextHttpResponseHandler do the work. A transport error becomes a fixed network message. A
 * received body is parsed once, unwrapped from its rntCode envelope when it has one, and then
 * decoded with JsonUtils.
 */
package com.quaririo.utils.http;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quaririo.constant.QuariRioConstants;
import com.quaririo.utils.JsonUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.apache.http.Header;

/**
 * Decodes the reply into T. An app server reply {rntCode, rntMsg, responseParams} succeeds only
 * with rntCode "OK" and a responseParams that decodes; otherwise onFailure gets rntMsg. A reply
 * without rntCode (WeChat) is decoded whole.
 */
public abstract class TypeGsonHttpResponseHandler<T> extends TextHttpResponseHandler {
	private static final String MSG_NETWORK = "网络请求失败";
	private static final String MSG_PARSE = "数据解析失败";
	private final Class<?> mResponseClass;

	public TypeGsonHttpResponseHandler(Context context, boolean showProgress, Class<T> clazz) {
		// The class comes from the subclass's type argument when that argument is a plain class,
		// so an anonymous subclass declared with <User> gives User. A type variable or a
		// parameterized argument such as List<User> falls back to clazz.
		Type type = getClass().getGenericSuperclass();
		Type arg = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[0] : null;
		mResponseClass = arg instanceof Class ? (Class<?>) arg : clazz;
	}

	public abstract void onSuccess(int statusCode, T response);

	public abstract void onFailure(int statusCode, String mErrorMsg);

	@SuppressWarnings("unchecked")
	@Override
	public final void onSuccess(int statusCode, Header[] headers, String responseString) {
		JsonElement root;
		try {
			// A body that is not JSON leaves root null and is decoded raw, so a failure there
			// reports the parse message.
			root = JsonParser.parseString(responseString);
		} catch (RuntimeException e) {
			root = null;
		}
		String payload = responseString;
		String errorMsg = MSG_PARSE;
		if (root != null && root.isJsonObject() && root.getAsJsonObject().has("rntCode")) {
			JsonObject envelope = root.getAsJsonObject();
			JsonElement code = envelope.get("rntCode");
			JsonElement msg = envelope.get("rntMsg");
			// From here on the failure message is rntMsg, or empty when rntMsg is missing or not a
			// primitive, even if decoding fails later.
			errorMsg = msg != null && msg.isJsonPrimitive() ? msg.getAsString() : "";
			if (!code.isJsonPrimitive() || !QuariRioConstants.SUCCEE_CODE.equals(code.getAsString())) {
				onFailure(statusCode, errorMsg);
				return;
			}
			JsonElement params = envelope.get("responseParams");
			payload = params == null ? null : params.toString();
		}
		T response = (T) JsonUtils.jsonStrToObject(payload, mResponseClass);
		if (response != null) {
			onSuccess(statusCode, response);
		} else {
			onFailure(statusCode, errorMsg);
		}
	}

	@Override
	public final void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		onFailure(statusCode, MSG_NETWORK);
	}
}
