package com.pelvotix.android.serverdata;

/**
 * A slide: link_type "0" opens the article in object, "1" opens the URL in link.
 */
public class Slide {
	private String imgUrl;
	private String title;
	private String link_type;
	private String link;
	private Article object;

	public String getImgUrl() {
		return imgUrl;
	}

	public String getTitle() {
		return title;
	}

	public String getLink_type() {
		return link_type;
	}

	public String getLink() {
		return link;
	}

	public Article getObject() {
		return object;
	}
}
