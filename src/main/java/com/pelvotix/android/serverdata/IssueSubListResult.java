/*
 * Server answer whose resource is a plain list of issues.
 */
package com.pelvotix.android.serverdata;

import java.util.ArrayList;

public class IssueSubListResult {
	private ArrayList<Issue> resource;

	public ArrayList<Issue> getResource() {
		return resource;
	}
}
