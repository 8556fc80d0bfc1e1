/*
 * Stand-in for the Tencent Weibo SDK (com.tencent.weibo.oauthv1): the OAuth 1 binding of an account, here
 * its token and nickname. Plain stand-in, no network.
 */
package com.tencent.weibo.oauthv1;

import java.io.Serializable;

public class OAuthV1 implements Serializable {
	private String oauthToken;
	private String nick;

	public OAuthV1(String oauthToken, String nick) {
		this.oauthToken = oauthToken;
		this.nick = nick;
	}

	public String getOauthToken() {
		return oauthToken;
	}

	public String getNick() {
		return nick;
	}
}
