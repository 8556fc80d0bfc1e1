/*
 * Server answer whose resource is the list of authors.
 */
package com.pelvotix.android.serverdata;

import java.util.ArrayList;

public class AuthorListResult {
	private ArrayList<Author> resource;

	public ArrayList<Author> getResource() {
		return resource;
	}
}
