/*
 * Server answer wrapping one author's articles and slides.
 */
package com.pelvotix.android.serverdata;

public class AuthorArticlesResult {
	private AuthorArticles resource;

	public AuthorArticles getResource() {
		return resource;
	}
}
