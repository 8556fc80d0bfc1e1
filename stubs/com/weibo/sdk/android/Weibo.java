/*
 * Stand-in for the Sina Weibo SDK (com.weibo.sdk.android): the sign-in (authorize). Plain stand-in, no
 * network or dialog: it answers onCancel() unless a test's own call Weibo.setAccountForTest(uid, screenName)
 * gave it an account; then onComplete with that account's access_token, expires_in (one day) and uid.
 */
package com.weibo.sdk.android;

import android.content.Context;
import android.os.Bundle;

public class Weibo {
	private static Weibo mWeiboInstance = null;
	private static String mUid = null;
	private static String mScreenName = null;

	/** Test hook: the account sign-in answers with (uid must be decimal digits); null uid = cancel. */
	public static void setAccountForTest(String uid, String screenName) {
		mUid = uid;
		mScreenName = screenName;
	}

	/** The screen name of the account given by setAccountForTest, or null for any other uid. */
	public static String getScreenName(String uid) {
		return uid.equals(mUid) ? mScreenName : null;
	}

	public static synchronized Weibo getInstance(String appKey, String redirectUrl) {
		if (mWeiboInstance == null) {
			mWeiboInstance = new Weibo();
		}
		return mWeiboInstance;
	}

	public void authorize(Context context, WeiboAuthListener listener) {
		if (mUid == null) {
			listener.onCancel();
			return;
		}
		Bundle values = new Bundle();
		values.putString("access_token", "sina-token-" + mUid);
		values.putString("expires_in", "86400");
		values.putString("uid", mUid);
		listener.onComplete(values);
	}
}
