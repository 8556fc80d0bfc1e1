/*
 * A list of issues, as nested inside an issue-list answer.
 */
package com.pelvotix.android.serverdata;

import java.util.ArrayList;

public class IssueList {
	private ArrayList<Issue> issues;

	public ArrayList<Issue> getIssues() {
		return issues;
	}
}
