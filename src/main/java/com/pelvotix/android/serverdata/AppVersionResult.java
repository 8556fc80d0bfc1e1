/*
 * Server answer whose resource is the latest app version.
 */
package com.pelvotix.android.serverdata;

public class AppVersionResult {
	private AppVersion resource;

	public AppVersion getResource() {
		return resource;
	}
}
