/*
 * Server answer whose resource lists the subscription products.
 */
package com.pelvotix.android.serverdata;

import java.util.ArrayList;

public class SubResult {
	private ArrayList<Product> resource;

	public ArrayList<Product> getResource() {
		return resource;
	}
}
