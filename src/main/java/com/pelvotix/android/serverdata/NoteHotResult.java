/*
 * Server answer whose resource is a list of notes.
 */
package com.pelvotix.android.serverdata;

import java.util.ArrayList;

public class NoteHotResult {
	private ArrayList<Note> resource;

	public ArrayList<Note> getResource() {
		return resource;
	}
}
