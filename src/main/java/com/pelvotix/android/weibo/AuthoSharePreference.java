/*
 * Every call opens the private "tencent_weibo" file. Setters commit one key at once, and getters
 * fall back to "". clearAll empties the file so both keys read "" again.
 */
package com.pelvotix.android.weibo;

import android.content.Context;

/**
 * Keeps the Tencent Weibo token and nickname in SharedPreferences.
 */
public class AuthoSharePreference {
	private static final String PREFERENCES_NAME = "tencent_weibo";

	public static void putToken(Context context, String token) {
		context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
				.edit().putString("token", token).commit();
	}

	/** "" when not bound. */
	public static String getToken(Context context) {
		return context.getSharedPreferences(PREFERENCES_NAME,
				Context.MODE_PRIVATE).getString("token", "");
	}

	public static void putNick(Context context, String nick) {
		context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
				.edit().putString("nick", nick).commit();
	}

	/**
	 * "" when no nickname was kept.
	 */
	public static String getNick(Context context) {
		return context.getSharedPreferences(PREFERENCES_NAME,
				Context.MODE_PRIVATE).getString("nick", "");
	}

	/**
	 * readOAuth treats an empty token as not bound, so after this call it returns null.
	 */
	public static void clearAll(Context context) {
		context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
				.edit().clear().commit();
	}
}
