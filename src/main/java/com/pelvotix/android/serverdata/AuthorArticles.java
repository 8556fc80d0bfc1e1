/*
 * An author with their articles and slides, as the server sends them under one resource.
 */
package com.pelvotix.android.serverdata;

import java.util.ArrayList;

public class AuthorArticles {
	private Author author;
	private ArrayList<Article> articles;
	private ArrayList<Slide> slides;

	public Author getAuthor() {
		return author;
	}

	public ArrayList<Article> getArticles() {
		return articles;
	}

	public ArrayList<Slide> getSlides() {
		return slides;
	}
}
