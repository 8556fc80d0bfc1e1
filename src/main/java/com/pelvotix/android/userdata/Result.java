package com.pelvotix.android.userdata;

/**
 * Envelope of a server answer: status is "success" or "error", error says why.
 */
public class Result {
	private String status;
	private ErrorInfo error;

	public String getStatus() {
		return status;
	}

	public ErrorInfo getError() {
		return error;
	}
}
