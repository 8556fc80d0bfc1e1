package com.pelvotix.android.serverdata;

/**
 * One offer of a product: name, price (yuan) and the period it covers.
 */
public class Sub {
	private String id;
	private String name;
	private String price;
	private String timerange;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPrice() {
		return price;
	}

	public String getTimerange() {
		return timerange;
	}
}
