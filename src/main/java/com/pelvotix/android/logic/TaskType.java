/*
 * Integer ids, one for each kind of request, that BusinessDataService stores in every Task it
 * builds. The values 1 to 36 each appear exactly once, though not in order of declaration, so no
 * two request kinds share an id.
 */
package com.pelvotix.android.logic;

/**
 * TASK类型。所有与网络请求条目一一对应。例如TS_GET_MAGLIST代表获取杂志列表
 * */
public class TaskType {
	/**
	 * Shares its endpoint with TS_GET_MAGLIST_INDEX (9); only the id separates the plain request
	 * from the showIndex one.
	 */
	public static final int TS_GET_MAGLIST = 1;
	/** 指定日期范围内的期刊列表 */
	public static final int TS_GET_ISSUELIST = 2;
	/** 指定期刊内的文章列表 */
	public final static int TS_GET_ISSUEINDEX = 3, TS_GET_ISSUEINDEX2 = 31;
	/** 作者列表 */
	public final static int TS_GET_AUTHORLIST = 4;
	/** 作者所有文章列表 */
	public final static int TS_GET_AUTHORARTICLES = 5;
	/** 最新版本信息 */
	public final static int TS_GET_APPVERSION = 6;
	/** 指定期刊信息 */
	public final static int TS_GET_ISSUEINFO = 7;
	/** 用户提交反馈 */
	public final static int TS_SEND_FEEDBACK = 8;
	/**
	 * Used by both magListIndex overloads.
	 */
	public final static int TS_GET_MAGLIST_INDEX = 9;
	public final static int TS_USER_SINUP = 10,TS_USER_LOGIN = 11,TS_USER_UPDATE = 12,TS_USER_PWD = 13,TS_USER_WLOGIN = 14,TS_USER_AVATAR = 15,
			TS_USER_VIEW = 16,TS_USER_CONNECT_SINA = 17,TS_USER_CONNECT_QQ = 18;
	/**评论*/
	public final static int TS_NOTE_REMOVE = 19;
	public final static int TS_NOTE_ADD = 20;
	public final static int TS_NOTE_HOT = 21;
	public final static int TS_NOTE_LIST = 22,TS_NOTE_COMMENT = 23,TS_NOTE_VIEW = 24,TS_SUB = 25;
	public final static int TS_NEW_ORDER = 26,TS_NOTE_LIST2 = 27,TS_SUBLIST = 28;
	public final static int TS_GET_MAGLIST_INDEX_DINGYUE = 30;
	/**
	 * Declared out of order; 34 is the email-only request that shares its endpoint with
	 * TS_USER_PWD (13).
	 */
	public final static int TS_USER_RESETPWD = 35,TS_USER_PHONE = 36,TS_USER_SEND_NEWPWD = 34;
	/**
	 * 33 and 32 fill the gap left between 31 and 34.
	 */
	public final static int TS_NOTE_ARTICLE = 33,PAY_RETURN = 32;
	public final static int TS_PAY = 29;
}
