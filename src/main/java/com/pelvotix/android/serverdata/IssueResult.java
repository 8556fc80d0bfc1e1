/*
 * Server answer whose resource is a single issue.
 */
package com.pelvotix.android.serverdata;

public class IssueResult {
	private Issue resource;

	public Issue getResource() {
		return resource;
	}
}
