/*
 * Holds one author's name, id, image URLs, intro and latest article list, with no validation;
 * every field starts null.
 */
package com.pelvotix.android.serverdata;

public class Author {
	private String name;
	private String id;
	private String gridImgUrl;
	private String intro;
	private String avatarImgUrl;
	private String[] latestArticles;
	/**
	 * The getter and setter pass the array itself, so a caller that changes its elements also
	 * changes this Author's list.
	 */
	public String[] getLatestArticles() {
		return latestArticles;
	}
	public void setLatestArticles(String[] latestArticles) {
		this.latestArticles = latestArticles;
	}
	public String getAvatarImgUrl() {
		return avatarImgUrl;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getGridImgUrl() {
		return gridImgUrl;
	}
	public void setGridImgUrl(String gridImgUrl) {
		this.gridImgUrl = gridImgUrl;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getIntro() {
		return intro;
	}
	public void setIntro(String intro) {
		this.intro = intro;
	}

	
}
