/*
 * Reads and writes string values in a single private preferences file named "common", which every
 * caller shares.
 */
package com.pelvotix.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class CommonUtils {
	private static final String PREFERENCES_NAME = "common";

	public static void addToSharedPreferences(Context context, String key,
			String value) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME,
				Context.MODE_PRIVATE);
		// commit writes synchronously, so the value is stored by the time this returns.
		pref.edit().putString(key, value).commit();
	}

	public static String getValueOfSharedPreferences(Context context,
			String key, String defValue) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME,
				Context.MODE_PRIVATE);
		return pref.getString(key, defValue);
	}
}
