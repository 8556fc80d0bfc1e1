/*
 * Stand-in for the Tencent Weibo SDK's status API (com.tencent.weibo.api). Plain stand-in, no network:
 * with a bound OAuthV1 (a token) the text is added to TAPI.posted (tests read it) and add answers 0,
 * else 1.
 */
package com.tencent.weibo.api;

import com.tencent.weibo.oauthv1.OAuthV1;

import java.util.ArrayList;
import java.util.List;

public class TAPI {
	/** The texts posted so far. */
	public static final List<String> posted = new ArrayList<String>();

	public int add(OAuthV1 oAuth, String content) {
		if (oAuth == null || oAuth.getOauthToken() == null || oAuth.getOauthToken().equals("")) {
			return 1;
		}
		posted.add(content);
		return 0;
	}
}
