/*
 * Server answer whose resource is one issue with sections and slides.
 */
package com.pelvotix.android.serverdata;

public class IssueIndexResult {
	private IssueIndex resource;

	public IssueIndex getResource() {
		return resource;
	}
}
