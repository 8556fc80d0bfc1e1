/*
 * Result envelope with status and error, whose resource is the member.
 */
package com.pelvotix.android.userdata;

public class UserInfoResult extends Result {
	private UserInfo resource;

	public UserInfo getResource() {
		return resource;
	}
}
