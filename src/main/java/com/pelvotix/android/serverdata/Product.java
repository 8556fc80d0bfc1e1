package com.pelvotix.android.serverdata;

import java.util.ArrayList;

/**
 * A kind of subscription: label "danben" (one issue) or "baoyue" (a period), with its offers.
 */
public class Product {
	private String label;
	private ArrayList<Sub> subs;

	public String getLabel() {
		return label;
	}

	public ArrayList<Sub> getSubs() {
		return subs;
	}
}
