/*
 * A list of notes, nested inside a notes answer.
 */
package com.pelvotix.android.serverdata;

import java.util.ArrayList;

public class Notes {
	private ArrayList<Note> notes;

	public ArrayList<Note> getNotes() {
		return notes;
	}
}
