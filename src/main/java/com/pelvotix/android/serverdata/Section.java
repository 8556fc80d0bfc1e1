/*
 * A named section of an issue and the articles under it.
 */
package com.pelvotix.android.serverdata;

import java.util.ArrayList;

public class Section {
	private String name;
	private ArrayList<Article> articles;

	public String getName() {
		return name;
	}

	public ArrayList<Article> getArticles() {
		return articles;
	}
}
