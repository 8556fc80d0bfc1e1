package com.pelvotix.android.userdata;

/**
 * The error part of a server answer.
 */
public class ErrorInfo {
	private String errorDescription;

	public String getErrorDescription() {
		return errorDescription;
	}
}
