/*
 * Stand-in for the Sina Weibo SDK (com.weibo.sdk.android): an access token with its expiry time.
 * Plain stand-in, no network.
 */
package com.weibo.sdk.android;

public class Oauth2AccessToken {
	private String mToken;
	private long mExpiresTime;

	/** expiresIn: seconds from now, as a decimal string. */
	public Oauth2AccessToken(String token, String expiresIn) {
		mToken = token;
		mExpiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
	}

	/** A token that is not empty and not expired. */
	public boolean isSessionValid() {
		return mToken != null && !mToken.equals("")
				&& System.currentTimeMillis() < mExpiresTime;
	}

	public String getToken() {
		return mToken;
	}

	/** Milliseconds since the epoch. */
	public long getExpiresTime() {
		return mExpiresTime;
	}

	public void setExpiresTime(long expiresTime) {
		mExpiresTime = expiresTime;
	}
}
