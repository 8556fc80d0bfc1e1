/*
 * Wraps one note, as the resource of a comment answer.
 */
package com.pelvotix.android.serverdata;

public class NoteDetail {
	private Note note;

	public Note getNote() {
		return note;
	}
}
