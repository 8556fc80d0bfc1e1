/*
 * A comment on a note: its text, its creation time string and the member who wrote it.
 */
package com.pelvotix.android.serverdata;

import com.pelvotix.android.userdata.UserInfo;

public class Comment {
	private String content;
	private String create_time;
	private UserInfo memberInfo;

	public String getContent() {
		return content;
	}

	public String getCreate_time() {
		return create_time;
	}

	public UserInfo getMemberInfo() {
		return memberInfo;
	}
}
