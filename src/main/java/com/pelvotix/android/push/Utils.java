/*
 * Looks up a manifest meta-data string of the running package. A failed package lookup is printed
 * and yields null, as do absent meta-data and an absent key.
 */
package com.pelvotix.android.push;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;

public class Utils {

	/**
	 * Returns the application's manifest meta-data value of that name, or null when absent.
	 */
	public static String getMetaValue(Context context, String metaKey) {
		String value = null;
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			// metaData is null when the manifest declares no meta-data.
			if (ai.metaData != null) {
				value = ai.metaData.getString(metaKey);
			}
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return value;
	}
}
