/*
 * Works out the text and trailing icon for one row of an account settings list, based on the row
 * position and on whether the user is logged in or bound. Rows 0 to 2 switch on isLoginOrband, row
 * 3 reads the phone number from the application's user info, and row 4 is a fixed change-password
 * row. Everything is computed once in the constructor; the setters only overwrite fields.
 */
package com.pelvotix.android.entity;

import android.content.Context;

import com.pelvotix.android.R;
import com.pelvotix.android.application.MerryApplication;

public class LoginData {
	private int position;
	private String content;
	/**
	 * Only rows 0 to 2 read this flag; rows 3 and 4 ignore it.
	 */
	private boolean isLoginOrband;
	/**
	 * Used for string lookups in the constructor; no getter exposes it.
	 */
	private Context mContext;
	private int resId;

	public LoginData() {

	}

	public LoginData(boolean isLoginOrband, int position, Context mContext) {
		this.isLoginOrband = isLoginOrband;
		this.position = position;
		this.mContext = mContext;
		// A position outside 0 to 4 matches no branch and leaves content null and resId 0.
		if (position == 0) {
			if (isLoginOrband) {
				// When logged in, row 0 shows the nickname with a sign-out icon. getUserInfo is
				// dereferenced without a check here, unlike row 3, so it must be non-null on this
				// path.
				content = MerryApplication.getInstance().getUserInfo()
						.getNickname();
				resId = R.drawable.btn_signout;
			} else {
				content = mContext.getResources().getString(
						R.string.setting_login);
				resId = R.drawable.arrow_right_tableitem;
			}

		} else if (position == 1) {
			if (isLoginOrband) {
				content = mContext.getResources().getString(R.string.have_sina);
				resId = R.drawable.arrow_right_tableitem;
			} else {
				content = mContext.getResources().getString(
						R.string.setting_sina);
				resId = R.drawable.arrow_right_tableitem;
			}

		} else if (position == 2) {
			if (isLoginOrband) {
				content = mContext.getResources().getString(R.string.have_qq);
				resId = R.drawable.arrow_right_tableitem;
			} else {
				content = mContext.getResources()
						.getString(R.string.setting_qq);
				resId = R.drawable.arrow_right_tableitem;
			}

		} else if (position == 3) {
			//已经绑定手机号
			if (MerryApplication.getInstance().getUserInfo()!=null) {
				// A null phone and an empty phone both fall through to the bind prompt. For
				// example, phone "" shows the prompt, while phone "123" shows the bound prefix
				// followed by 123.
				if (MerryApplication.getInstance().getUserInfo().getPhone() != null
						&& MerryApplication.getInstance().getUserInfo()
								.getPhone().equals("") == false) {
					content = "已绑定:"
							+ MerryApplication.getInstance().getUserInfo()
									.getPhone();
				} else {
					content = "绑定手机号码";
				}

			} else {
				content = "绑定手机号码";
			}

			// Every branch of row 3 ends with the same right-arrow icon.
			resId = R.drawable.arrow_right_tableitem;
		} else if (position == 4) {
			content = "修改密码";
			resId = R.drawable.arrow_right_tableitem;
		}
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public boolean isLoginOrband() {
		return isLoginOrband;
	}

	public void setLoginOrband(boolean isLoginOrband) {
		this.isLoginOrband = isLoginOrband;
	}

	public int getResId() {
		return resId;
	}

	public void setResId(int resId) {
		this.resId = resId;
	}

}
