/*
 * Server answer listing the latest issue of each magazine.
 */
package com.pelvotix.android.serverdata;

import java.util.ArrayList;

public class IssueIndexListResult {
	private ArrayList<NewIssueIndex> resource;

	public ArrayList<NewIssueIndex> getResource() {
		return resource;
	}
}
