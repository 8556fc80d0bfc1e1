/*
 * Stand-in for the Sina Weibo SDK (com.weibo.sdk.android.api): the user API. Plain stand-in, no network:
 * show answers the account given by Weibo.setAccountForTest as JSON {"screen_name":..,"avatar_large":..}
 * when the token is valid, else onError.
 */
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import org.json.JSONObject;

public class UsersAPI {
	private Oauth2AccessToken mToken;

	public UsersAPI(Oauth2AccessToken token) {
		mToken = token;
	}

	public void show(long uid, RequestListener listener) {
		String name = Weibo.getScreenName(String.valueOf(uid));
		if (mToken != null && mToken.isSessionValid() && name != null) {
			listener.onComplete("{\"screen_name\":" + JSONObject.quote(name)
					+ ",\"avatar_large\":\"http://app.reader.example/img/avatar.png\"}");
		} else {
			listener.onError(new WeiboException("no such user or invalid token"));
		}
	}
}
