package com.pelvotix.android.serverdata;

/**
 * A feedback message with the device description and, when logged in, the member id.
 */
public class Report {
	private String content;
	private String userinfo;
	private String memberid;

	public Report(String content, String userinfo, String memberid) {
		super();
		this.content = content;
		this.userinfo = userinfo;
		this.memberid = memberid;
	}

	public Report(String content, String userinfo) {
		super();
		this.content = content;
		this.userinfo = userinfo;
	}

	public String getContent() {
		return content;
	}

	public String getUserinfo() {
		return userinfo;
	}

	public String getMemberid() {
		return memberid;
	}
}
