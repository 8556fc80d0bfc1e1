/*
 * Read-only record with getters only and no logic. The member, the article and the comments are
 * held as nested server objects.
 */
package com.pelvotix.android.serverdata;

import java.util.ArrayList;

import com.pelvotix.android.userdata.UserInfo;

/**
 * A member's note on an article, with its comments. create_time is "yyyy-MM-dd HH:mm:ss".
 */
public class Note {
	private String id;
	private String content;
	private String create_time;
	/**
	 * commentCount is its own field, not derived from commentList, so the two can differ.
	 */
	private int commentCount;
	private UserInfo memberInfo;
	private Article articleInfo;
	private ArrayList<Comment> commentList;

	public String getId() {
		return id;
	}

	public String getContent() {
		return content;
	}

	public String getCreate_time() {
		return create_time;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public UserInfo getMemberInfo() {
		return memberInfo;
	}

	public Article getArticleInfo() {
		return articleInfo;
	}

	public ArrayList<Comment> getCommentList() {
		return commentList;
	}
}
