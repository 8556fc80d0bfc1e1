package com.pelvotix.android.serverdata;

import java.util.ArrayList;

/**
 * An issue with its sections of articles and its slides.
 */
public class IssueIndex {
	private Issue issue;
	private ArrayList<Section> sections;
	private ArrayList<Slide> slides;

	public Issue getIssue() {
		return issue;
	}

	public ArrayList<Section> getSections() {
		return sections;
	}

	public ArrayList<Slide> getSlides() {
		return slides;
	}
}
