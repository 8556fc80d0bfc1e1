/*
 * Stand-in for the Tencent Weibo SDK's sign-in page (com.tencent.weibo.webview). Plain stand-in, no network
 * or web page: it finishes at once with RESULT_CANCELED unless a test's own call
 * OAuthV1AuthorizeWebView.setAccountForTest(nick) gave it an account; then with RESULT_OK and the account's
 * OAuthV1 in the result Intent's extra "oauth".
 */
package com.tencent.weibo.webview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.weibo.oauthv1.OAuthV1;

public class OAuthV1AuthorizeWebView extends Activity {
	private static String mNick = null;

	/** Test hook: the nickname of the account sign-in answers with; null = cancel. */
	public static void setAccountForTest(String nick) {
		mNick = nick;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (mNick == null) {
			setResult(RESULT_CANCELED);
		} else {
			Intent data = new Intent();
			data.putExtra("oauth", new OAuthV1("tencent-token-" + mNick, mNick));
			setResult(RESULT_OK, data);
		}
		finish();
	}
}
