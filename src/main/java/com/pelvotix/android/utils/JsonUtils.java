/*
 * Turns a JSON string into an instance of the given class using a new Gson.
 */
package com.pelvotix.android.utils;

import com.google.gson.Gson;

public class JsonUtils {

	public static <T> T parseJson(String json, Class<T> cls) {
		return new Gson().fromJson(json, cls);
	}
}
