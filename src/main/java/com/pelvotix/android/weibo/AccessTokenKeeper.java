/*
 * Every call opens a private preferences file by name and commits at once, so the value is written
 * before the call returns. The Sina file and the user file are cleared separately. Getters return
 * the default the caller passes, except readAccessToken, which rebuilds a token from two stored
 * fields.
 */
package com.pelvotix.android.weibo;

import android.content.Context;
import android.content.SharedPreferences;

import com.weibo.sdk.android.Oauth2AccessToken;

/**
 * Keeps the Sina Weibo token, its expiry and uid, and the signed-in user's id, email ("PWD"), name and
 * phone in SharedPreferences. clear removes the Sina keys, clearUser the user's.
 */
public class AccessTokenKeeper {
	private static final String PREFERENCES_SINA = "sina_weibo";
	private static final String PREFERENCES_USER = "user_info";

	public static void keepAccessToken(Context context, Oauth2AccessToken token) {
		SharedPreferences.Editor editor = context.getSharedPreferences(
				PREFERENCES_SINA, Context.MODE_PRIVATE).edit();
		// Only the token string and its expiry time are stored; the uid has its own key through
		// keepUID.
		editor.putString("token", token.getToken());
		editor.putLong("expiresTime", token.getExpiresTime());
		editor.commit();
	}

	/** Never null: without a kept token it is an empty, invalid one. */
	public static Oauth2AccessToken readAccessToken(Context context) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_SINA,
				Context.MODE_PRIVATE);
		// setExpiresTime then overwrites the expiry that "0" gave with the stored one, which is 0
		// when nothing was kept.
		Oauth2AccessToken token = new Oauth2AccessToken(pref.getString("token", ""), "0");
		token.setExpiresTime(pref.getLong("expiresTime", 0));
		return token;
	}

	public static void keepUID(Context context, String uid) {
		put(context, PREFERENCES_SINA, "uid", uid);
	}

	public static String getUID(Context context, String def) {
		return get(context, PREFERENCES_SINA, "uid", def);
	}

	/**
	 * Clears the whole Sina file, uid included, and leaves the user file as it is.
	 */
	public static void clear(Context context) {
		context.getSharedPreferences(PREFERENCES_SINA, Context.MODE_PRIVATE)
				.edit().clear().commit();
	}

	public static void keepMID(Context context, String mid) {
		put(context, PREFERENCES_USER, "MID", mid);
	}

	public static String getMID(Context context, String def) {
		return get(context, PREFERENCES_USER, "MID", def);
	}

	public static void keepEMAIL(Context context, String email) {
		// The email is stored under the key "PWD", and getEMAIL reads that same key, so the two
		// must change together.
		put(context, PREFERENCES_USER, "PWD", email);
	}

	public static String getEMAIL(Context context, String def) {
		return get(context, PREFERENCES_USER, "PWD", def);
	}

	public static void keepUSERNAME(Context context, String name) {
		put(context, PREFERENCES_USER, "USERNAME", name);
	}

	public static String getUSERNAME(Context context, String def) {
		return get(context, PREFERENCES_USER, "USERNAME", def);
	}

	public static void keepUSERPHONE(Context context, String phone) {
		put(context, PREFERENCES_USER, "USERPHONE", phone);
	}

	public static String getUSERPHONE(Context context, String def) {
		return get(context, PREFERENCES_USER, "USERPHONE", def);
	}

	/**
	 * Empties only the user file; the Sina token and uid stay.
	 */
	public static void clearUser(Context context) {
		context.getSharedPreferences(PREFERENCES_USER, Context.MODE_PRIVATE)
				.edit().clear().commit();
	}

	/**
	 * Each put commits on its own, so storing several fields makes one write per field.
	 */
	private static void put(Context context, String name, String key, String value) {
		context.getSharedPreferences(name, Context.MODE_PRIVATE).edit()
				.putString(key, value).commit();
	}

	/**
	 * def is returned when the key was never written or its file has been cleared.
	 */
	private static String get(Context context, String name, String key, String def) {
		return context.getSharedPreferences(name, Context.MODE_PRIVATE)
				.getString(key, def);
	}
}
