package com.pelvotix.android.serverdata;

/**
 * The latest issue of one magazine.
 */
public class NewIssueIndex {
	private IssueIndex latestIssue;

	public IssueIndex getLatestIssue() {
		return latestIssue;
	}
}
