/*
 * Stand-in for the Sina Weibo SDK (com.weibo.sdk.android.api): posting a status. Plain stand-in, no
 * network: with a valid token the text is added to StatusesAPI.posted (tests read it) and onComplete is
 * called, else onError.
 */
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class StatusesAPI {
	/** The texts posted so far. */
	public static final List<String> posted = new ArrayList<String>();

	private Oauth2AccessToken mToken;

	public StatusesAPI(Oauth2AccessToken token) {
		mToken = token;
	}

	public void update(String content, String lat, String lon, RequestListener listener) {
		if (mToken != null && mToken.isSessionValid()) {
			posted.add(content);
			listener.onComplete("{\"text\":" + JSONObject.quote(content) + "}");
		} else {
			listener.onError(new WeiboException("invalid token"));
		}
	}
}
