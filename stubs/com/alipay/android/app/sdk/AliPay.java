/*
 * Stand-in for the Alipay payment SDK (com.alipay.android.app.sdk). Plain stand-in, no network or payment
 * page: pay answers unpaid (resultStatus 6001, cancelled by the user) unless a test's own call
 * AliPay.setPaidForTest(true) was made; then paid (9000) with the order info and success="true" as result.
 */
package com.alipay.android.app.sdk;

import android.app.Activity;
import android.os.Handler;

public class AliPay {
	private static volatile boolean mPaid = false;

	/** Test hook: true makes pay answer paid. */
	public static void setPaidForTest(boolean paid) {
		mPaid = paid;
	}

	public AliPay(Activity activity, Handler handler) {
	}

	/** Blocks like the real payment; call it off the UI thread. */
	public String pay(String orderInfo) {
		if (mPaid) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		}
		return "resultStatus={6001};memo={用户中途取消};result={}";
	}
}
