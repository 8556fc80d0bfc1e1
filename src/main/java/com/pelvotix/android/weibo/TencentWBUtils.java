package com.pelvotix.android.weibo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.weibo.api.TAPI;
import com.tencent.weibo.oauthv1.OAuthV1;
import com.tencent.weibo.webview.OAuthV1AuthorizeWebView;

/**
 * Tencent Weibo sign-in and posting through the Tencent SDK; the binding is kept in AuthoSharePreference.
 */
public class TencentWBUtils {
	private static final int REQUEST_AUTH = 1;

	public interface TencentWBLoginCallback {
		void loginCallback(int resultCode);
	}

	public interface TencentWBSendMsgCallback {
		void sendMsgCallback(int code);
	}

	/** The sign-in page answers in the activity's onActivityResult, see setupOnActivityResult. */
	public static void wbLogin(Activity activity) {
		Intent it = new Intent(activity, OAuthV1AuthorizeWebView.class);
		activity.startActivityForResult(it, REQUEST_AUTH);
	}

	/** Keeps the OAuthV1 of a sign-in and calls back 0; a cancelled sign-in calls back -1. */
	public static void setupOnActivityResult(int requestCode, int resultCode,
			Intent data, Activity activity, TencentWBLoginCallback callback) {
		if (requestCode != REQUEST_AUTH) {
			return;
		}
		if (resultCode == Activity.RESULT_OK) {
			OAuthV1 oAuth = (OAuthV1) data.getExtras().getSerializable("oauth");
			AuthoSharePreference.putToken(activity, oAuth.getOauthToken());
			AuthoSharePreference.putNick(activity, oAuth.getNick());
			callback.loginCallback(0);
		} else {
			callback.loginCallback(-1);
		}
	}

	/** null when not bound. */
	public static OAuthV1 readOAuth(Context context) {
		String token = AuthoSharePreference.getToken(context);
		if (token.equals("")) {
			return null;
		}
		return new OAuthV1(token, AuthoSharePreference.getNick(context));
	}

	/** The nickname of the bound account. */
	public static String getUserInfo(OAuthV1 oAuth) {
		return oAuth.getNick();
	}

	/** Posts content as a status; calls back 0 on success. */
	public static void sendMsg(Activity activity, String content,
			TencentWBSendMsgCallback callback) {
		int code = new TAPI().add(readOAuth(activity), content);
		callback.sendMsgCallback(code);
	}

	public static void clearLocalOAuthInstance(Context context) {
		AuthoSharePreference.clearAll(context);
	}
}
