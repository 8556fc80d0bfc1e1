/*
 * Result envelope with status and error, whose resource wraps the commented note.
 */
package com.pelvotix.android.serverdata;

import com.pelvotix.android.userdata.Result;

public class CommentResult extends Result {
	private NoteDetail resource;

	public NoteDetail getResource() {
		return resource;
	}
}
