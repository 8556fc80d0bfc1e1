/*
 * Server answer whose resource is the new unpaid order.
 */
package com.pelvotix.android.serverdata;

public class OrderResult {
	private Order resource;

	public Order getResource() {
		return resource;
	}
}
