/*
 * Wraps a list of IssueIndex entries; the list stays null until setIssues is called.
 */
package com.pelvotix.android.serverdata;

import java.util.ArrayList;

public class IssueIndexList {

	private ArrayList<IssueIndex> issues;

	public ArrayList<IssueIndex> getIssues() {
		return issues;
	}

	public void setIssues(ArrayList<IssueIndex> issues) {
		this.issues = issues;
	}

}
