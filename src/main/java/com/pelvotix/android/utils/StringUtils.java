package com.pelvotix.android.utils;

import android.os.Build;

import com.pelvotix.android.application.MerryApplication;

import java.io.File;

public class StringUtils {
	/**
	 * Where a downloaded update is saved: the app's external cache, or its own cache when there
	 * is no external storage. Set when this class is first used, which is after the application
	 * has been created.
	 */
	public static String SDPATH = new File(apkDir(), "update.apk").getPath();

	private static File apkDir() {
		File dir = MerryApplication.getInstance().getExternalCacheDir();
		if (dir == null) {
			dir = MerryApplication.getInstance().getCacheDir();
		}
		return dir;
	}

	/**
	 * The device's model and Android version, e.g. "Nexus 4,Android 4.2.2".
	 */
	public static String getPhoneMessage() {
		return Build.MODEL + ",Android " + Build.VERSION.RELEASE;
	}
}
