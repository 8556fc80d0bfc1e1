package com.pelvotix.android.serverdata;

/**
 * An unpaid order as the server makes it, handed to the payment service.
 */
public class Order {
	private String out_trade_no;
	private String subject;
	private String body;
	private String total_fee;

	public String getOut_trade_no() {
		return out_trade_no;
	}

	public String getSubject() {
		return subject;
	}

	public String getBody() {
		return body;
	}

	public String getTotal_fee() {
		return total_fee;
	}
}
