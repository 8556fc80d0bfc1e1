package com.pelvotix.android.serverdata;

/**
 * A magazine of the list (the menu also adds entries with a name only).
 */
public class MagType {
	private String id;
	private String name;

	public MagType(String name) {
		super();
		this.name = name;
	}

	public MagType(String id, String name) {
		super();
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
