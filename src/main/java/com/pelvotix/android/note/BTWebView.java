package com.pelvotix.android.note;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * The article view. While not allowed (the paywall is shown), touches are swallowed, so the
 * reader can neither scroll nor select the article.
 */
public class BTWebView extends WebView {
	private boolean allow = true;

	public BTWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAllow(boolean allow) {
		this.allow = allow;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!allow) {
			return true;
		}
		return super.onTouchEvent(event);
	}
}
