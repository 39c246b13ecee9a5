/*
 * Turns an OkHttp response body into an instance of the given class with Gson for OkGo requests.
 * When Constants.isShowJSON is set, the raw JSON is logged first.
 */
package com.quasanix.jiyun.okhttp;

import com.google.gson.Gson;
import com.lzy.okgo.callback.AbsCallback;
import com.quasanix.jiyun.utils.Constants;
import com.quasanix.jiyun.utils.LogUtils;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 把响应体用Gson解析成T
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {

	private final Class<T> clazz;

	public JsonCallback(Class<T> clazz) {
		this.clazz = clazz;
	}

	@Override
	public T convertResponse(Response response) throws Throwable {
		ResponseBody body = response.body();
		// No body yields a null result, so callbacks must allow null.
		if (body == null) {
			return null;
		}
		// string() reads the whole body once; it cannot be read a second time, which is why the
		// same text feeds both the log and the parser.
		String json = body.string();
		if (Constants.isShowJSON) {
			LogUtils.e(json);
		}
		// Fields missing from the JSON keep Java defaults (null for Strings); a malformed body
		// throws, and AbsCallback treats the throw as an error.
		return new Gson().fromJson(json, clazz);
	}
}
