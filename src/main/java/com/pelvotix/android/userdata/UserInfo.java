/*
 * The no-argument constructor leaves all four fields null, the other constructor sets them all,
 * and only phone can change afterwards.
 */
package com.pelvotix.android.userdata;

/**
 * A member as the server sends it.
 */
public class UserInfo {
	private String id;
	private String email;
	private String nickname;
	private String phone;

	public UserInfo() {
		super();
	}

	public UserInfo(String id, String email, String nickname, String phone) {
		super();
		this.id = id;
		this.email = email;
		this.nickname = nickname;
		this.phone = phone;
	}

	public String getId() {
		return id;
	}

	public String getEmail() {
		return email;
	}

	public String getNickname() {
		return nickname;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
