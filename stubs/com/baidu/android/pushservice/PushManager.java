/*
 * Stand-in for the Baidu push SDK (com.baidu.android.pushservice). Plain stand-in: startWork does nothing
 * visible (no push service, no network).
 */
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {
	public static void startWork(Context context, int loginType, String apiKey) {
	}
}
