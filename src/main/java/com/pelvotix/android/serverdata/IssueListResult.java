/*
 * Server answer whose resource holds the issue list.
 */
package com.pelvotix.android.serverdata;

public class IssueListResult {
	private IssueList resource;

	public IssueList getResource() {
		return resource;
	}
}
