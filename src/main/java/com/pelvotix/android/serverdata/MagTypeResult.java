/*
 * Server answer whose resource is the list of magazines.
 */
package com.pelvotix.android.serverdata;

import java.util.ArrayList;

public class MagTypeResult {
	private ArrayList<MagType> resource;

	public ArrayList<MagType> getResource() {
		return resource;
	}
}
