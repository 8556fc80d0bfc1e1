/*
 * Sina sign-in runs through the SDK's dialog, and its AuthDialogListener stores the token and uid
 * before sharing. Tencent sign-in runs as a separate activity whose result arrives in
 * onActivityResult and is passed to TencentWBUtils. Both paths end in toShare, which finishes this
 * screen. Back also finishes it, but opens ContentActivity instead of returning to the previous
 * screen.
 */
package com.pelvotix.android.weibo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.pelvotix.android.R;
import com.pelvotix.android.interfaces.CommonActivity;
import com.pelvotix.android.ui.ContentActivity;
import com.pelvotix.android.ui.ShareArticleActivity;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;

/**
 * Chooses Sina or Tencent Weibo for the "weibo" text, signs in when needed, then opens
 * ShareArticleActivity with the text ("qq" marks Tencent).
 */
public class ShareWeibo extends CommonActivity implements View.OnClickListener {
	/** 新浪微博访问令牌 (ShareArticleActivity posts with it) */
	public static Oauth2AccessToken accessToken;

	private Button back;
	private Button sina;
	private Button tencent;
	/**
	 * The text to share; it stays null when the intent has no extras and is then passed on as
	 * null.
	 */
	private String content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weibo);
		if (getIntent().getExtras() != null) {
			content = getIntent().getExtras().getString("weibo");
		}
		initViews();
	}

	@Override
	public void initViews() {
		back = (Button) findViewById(R.id.weibo_back);
		sina = (Button) findViewById(R.id.share_sina);
		tencent = (Button) findViewById(R.id.share_tencent);
		back.setOnClickListener(this);
		sina.setOnClickListener(this);
		tencent.setOnClickListener(this);
	}

	@Override
	public void init() {
	}

	@Override
	public void refresh(Object... param) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.weibo_back:
			onBackPressed();
			break;
		case R.id.share_sina:// 新浪微博
			accessToken = AccessTokenKeeper.readAccessToken(this);
			// A stored token that is still valid skips the sign-in dialog.
			if (accessToken.isSessionValid()) {
				toShare(false);
			} else {
				// The second argument is the redirect URL the sign-in answers to; the reply's
				// values reach AuthDialogListener.
				Weibo.getInstance("YOUR_SINA_APP_KEY",
						"http://auth.example/test/reader/app/api/index.php/api/auth")
						.authorize(this, new AuthDialogListener());
			}
			break;
		case R.id.share_tencent:// 腾讯微博
			// readOAuth returns null when no Tencent token is kept; the sign-in then answers in
			// onActivityResult below.
			if (TencentWBUtils.readOAuth(this) == null) {
				TencentWBUtils.wbLogin(this);
			} else {
				toShare(true);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		startActivity(new Intent(this, ContentActivity.class));
		// Finishing after starting ContentActivity keeps this screen off the back stack.
		finish();
	}

	private void toShare(boolean qq) {
		Intent it = new Intent(this, ShareArticleActivity.class);
		it.putExtra("content", content);
		if (qq) {
			// Sina shares add no extra, so the receiver tells the two apart only by whether this
			// one is present.
			it.putExtra("qq", "qq");
		}
		startActivity(it);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result goes to TencentWBUtils, which ignores request codes other than its own
		// sign-in.
		TencentWBUtils.setupOnActivityResult(requestCode, resultCode, data,
				this, new TencentWBUtils.TencentWBLoginCallback() {
					@Override
					public void loginCallback(int resultCode) {
						// 0 means the sign-in was kept. -1, a cancelled sign-in, leaves the user
						// on this screen to try again.
						if (resultCode == 0) {
							toShare(true);
						}
					}
				});
	}

	class AuthDialogListener implements WeiboAuthListener {

		@Override
		public void onComplete(Bundle values) {
			// The token is built from the reply's expires_in. Once it is kept, the next Sina click
			// skips the dialog while the token is valid.
			accessToken = new Oauth2AccessToken(values.getString("access_token"),
					values.getString("expires_in"));
			AccessTokenKeeper.keepUID(ShareWeibo.this, values.getString("uid"));
			AccessTokenKeeper.keepAccessToken(ShareWeibo.this, accessToken);
			toShare(false);
		}

		@Override
		public void onError(WeiboDialogError e) {
			// Errors only show a toast; the screen stays open so the user can pick again.
			Toast.makeText(getApplicationContext(),
					"Auth error : " + e.getMessage(), Toast.LENGTH_LONG).show();
		}

		@Override
		public void onCancel() {
			Toast.makeText(getApplicationContext(), "Auth cancel",
					Toast.LENGTH_LONG).show();
		}

		@Override
		public void onWeiboException(WeiboException e) {
			Toast.makeText(getApplicationContext(),
					"Auth exception : " + e.getMessage(), Toast.LENGTH_LONG)
					.show();
		}
	}
}
