/*
 * Holds one issue's fields as strings, plus a flag. The only constructor takes every string field,
 * so any of them is null only if null was passed in. HAVEBUY and NOBUY are the two marker strings
 * kept beside the paywall field.
 */
package com.pelvotix.android.serverdata;

public class Issue {
	private String id;
	private String mag_id;
	private String title;
	private String subtitle;
	private String intro;
	private String coverUrl;
	private String publish_time;
	/**
	 * The constructor always overwrites this "1" with its paywall argument, null included, so the
	 * initial value never survives construction.
	 */
	private String paywall = "1";
	/**
	 * No constructor argument sets this, so every new Issue starts true until setNeedGet(false) is
	 * called.
	 */
	private boolean isNeedGet = true;
	public final static String HAVEBUY = "0";
	public final static String NOBUY = "1";

	public Issue(String id, String mag_id, String title, String subtitle,
			String intro, String coverUrl, String publish_time, String paywall) {
		super();
		this.id = id;
		this.mag_id = mag_id;
		this.title = title;
		this.subtitle = subtitle;
		this.intro = intro;
		this.coverUrl = coverUrl;
		this.publish_time = publish_time;
		this.paywall = paywall;
	}

	public boolean isNeedGet() {
		return isNeedGet;
	}

	public void setNeedGet(boolean isNeedGet) {
		this.isNeedGet = isNeedGet;
	}

	public String getPaywall() {
		return paywall;
	}

	public void setPaywall(String paywall) {
		this.paywall = paywall;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMag_id() {
		return mag_id;
	}

	public void setMag_id(String mag_id) {
		this.mag_id = mag_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public String getPublish_time() {
		return publish_time;
	}

	public void setPublish_time(String publish_time) {
		this.publish_time = publish_time;
	}

}
