package com.pelvotix.android.serverdata;

/**
 * The latest version of the app and where to download it.
 */
public class AppVersion {
	private String version_code;
	private String url;

	public String getVersion_code() {
		return version_code;
	}

	public String getUrl() {
		return url;
	}
}
