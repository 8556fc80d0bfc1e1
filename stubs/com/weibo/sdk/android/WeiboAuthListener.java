/*
 * Stand-in for the Sina Weibo SDK (com.weibo.sdk.android): the sign-in's answer.
 */
package com.weibo.sdk.android;

import android.os.Bundle;

public interface WeiboAuthListener {
	/** values: access_token, expires_in (seconds), uid */
	void onComplete(Bundle values);

	void onError(WeiboDialogError e);

	void onCancel();

	void onWeiboException(WeiboException e);
}
