/*
 * Stand-in for the Sina Weibo SDK (com.weibo.sdk.android): an error answered by the Weibo API.
 */
package com.weibo.sdk.android;

public class WeiboException extends Exception {
	public WeiboException(String message) {
		super(message);
	}
}
