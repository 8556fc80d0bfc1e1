/*
 * Holds one article's fields, all as strings, with plain getters and setters and no checks. The
 * eight-argument constructor fills the reading, display and issue-title fields, while issueId,
 * paywallBanner and isCharging stay null until their setters run. The no-argument constructor
 * leaves every field null.
 */
package com.pelvotix.android.serverdata;

public class Article {
	private String id;
	private String readUrl;
	private String gridImgUrl;
	private String intro;
	private String title;
	private String authorName;
	private String publish_time;
	private String issueTitle;
	private String paywallBanner;
	private String isCharging;
	private String issueId;
	/**
	 * Both markers are strings, so comparing them with a string field must use equals rather than
	 * ==. A null field matches neither marker.
	 */
	public final static String HAVEBUY = "0";
	public final static String NOBUY = "1";

	public Article() {
		super();
	}

	/**
	 * Argument order differs from field order: title comes before intro, and gridImgUrl follows
	 * them. Swapping two String arguments still compiles but stores the wrong values.
	 */
	public Article(String id, String readUrl, String title, String intro,
			String gridImgUrl, String authorName, String publish_time,
			String issueTitle) {
		super();
		this.id = id;
		this.readUrl = readUrl;
		this.title = title;
		this.intro = intro;
		this.gridImgUrl = gridImgUrl;
		this.authorName = authorName;
		this.publish_time = publish_time;
		this.issueTitle = issueTitle;
	}



	public String getIssueId() {
		return issueId;
	}

	public void setIssueId(String issueId) {
		this.issueId = issueId;
	}

	public String getPaywallBanner() {
		return paywallBanner;
	}

	public void setPaywallBanner(String paywallBanner) {
		this.paywallBanner = paywallBanner;
	}

	public String getIsCharging() {
		return isCharging;
	}

	public void setIsCharging(String isCharging) {
		this.isCharging = isCharging;
	}

	public String getReadUrl() {
		return readUrl;
	}

	public void setReadUrl(String readUrl) {
		this.readUrl = readUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getGridImgUrl() {
		return gridImgUrl;
	}

	public void setGridImgUrl(String gridImgUrl) {
		this.gridImgUrl = gridImgUrl;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAuthorName() {
		return authorName;
	}

	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}

	public String getPublish_time() {
		return publish_time;
	}

	public void setPublish_time(String publish_time) {
		this.publish_time = publish_time;
	}

	public String getIssueTitle() {
		return issueTitle;
	}

	public void setIssueTitle(String issueTitle) {
		this.issueTitle = issueTitle;
	}
}
