/*
 * Server answer whose resource holds a list of notes.
 */
package com.pelvotix.android.serverdata;

public class NotesResult {
	private Notes resource;

	public Notes getResource() {
		return resource;
	}
}
