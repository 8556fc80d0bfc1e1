/*
 * Turns each server call into a Task. Every static method puts its arguments into a new HashMap
 * under fixed key names, pairs the map with a TaskType id and an endpoint address, and passes the
 * Task to MainService.newTask. These methods return nothing, so callers get no result from them
 * directly. Several methods share one endpoint and differ only in their task id or in which keys
 * they include, so the id is the only thing that tells such requests apart.
 */
package com.pelvotix.android.logic;

import android.util.Log;

import com.pelvotix.android.serverdata.Report;

import java.util.HashMap;

/**
 * 主要的数据请求类，请求参数封装类，根据请求的action，把参数放进HashMap， 并且加入到请求队列中，等待调用。
 * */
public class BusinessDataService {

	/** 杂志列表 */
	public static void magList() {
		// Uses the constructor without a map, so the Task's parameter map stays null rather than
		// empty.
		Task task = new Task(TaskType.TS_GET_MAGLIST, "http://app.magazine.example/api/api/magList");
		MainService.newTask(task);

	}

	/** 指定日期范围内的期刊列表 */
	/**
	 * @param from_time
	 *            时间戳
	 * @param to_time
	 *            时间戳
	 * @param mag_id
	 *            杂志ID
	 * */
	public static void issueList(String from_time, String to_time, String mag_id) {
		// The timestamps and magazine id are stored as the caller passed them, with no parsing or
		// checking; a null argument is stored as a null value.
		HashMap<String, String> mHash = new HashMap<String, String>();
		mHash.put("from_time", from_time);
		mHash.put("to_time", to_time);
		mHash.put("mag_id", mag_id);
		Task task = new Task(TaskType.TS_GET_ISSUELIST, mHash,
				"http://app.magazine.example/api/api/issueList");
		MainService.newTask(task);
	}

	/** 指定期刊内的文章列表 */
	/**
	 * @param issue_id
	 *            期刊ID
	 * */
	public static void issueIndex(String issue_id) {
		// Sends only the issue id, under the key "id"; id 3 marks the request made without a
		// member.
		HashMap<String, String> mHash = new HashMap<String, String>();
		mHash.put("id", issue_id);
		Task task = new Task(TaskType.TS_GET_ISSUEINDEX, mHash,
				"http://app.magazine.example/api/api/issueIndex");
		MainService.newTask(task);
	}

	/** 指定期刊内的文章列表 */
	/**
	 * @param issue_id
	 *            期刊ID
	 * */
	public static void issueIndex(String member_id, String issue_id) {
		// Same endpoint and "id" key as the one-argument overload, but it adds member_id and uses
		// id 31, so the two kinds of request stay distinguishable.
		HashMap<String, String> mHash = new HashMap<String, String>();
		mHash.put("member_id", member_id);
		mHash.put("id", issue_id);
		Task task = new Task(TaskType.TS_GET_ISSUEINDEX2, mHash,
				"http://app.magazine.example/api/api/issueIndex");
		MainService.newTask(task);
	}

	/** 作者列表 */
	public static void authorList() {
		// Takes no parameters, so the Task carries only its id and address.
		Task task = new Task(TaskType.TS_GET_AUTHORLIST,
				"http://app.magazine.example/api/api/authorList");
		MainService.newTask(task);
	}

	/** 作者所有文章列表 */
	public static void authorArticles(String id) {
		// Both authorArticles overloads use the same id, 5, so they can be told apart only by
		// whether member_id is present in the map.
		HashMap<String, String> mHash = new HashMap<String, String>();
		mHash.put("id", id);
		Task task = new Task(TaskType.TS_GET_AUTHORARTICLES, mHash,
				"http://app.magazine.example/api/api/authorArticles");
		MainService.newTask(task);
	}

	/** 作者所有文章列表 */
	public static void authorArticles(String id, String member_id) {
		// Same request as the one-argument overload, with member_id added.
		HashMap<String, String> mHash = new HashMap<String, String>();
		mHash.put("id", id);
		mHash.put("member_id", member_id);
		Task task = new Task(TaskType.TS_GET_AUTHORARTICLES, mHash,
				"http://app.magazine.example/api/api/authorArticles");
		MainService.newTask(task);
	}

	/** 获取最新版本信息 */
	public static void appLatestVersion() {
		// Parameterless request with id 6.
		Task task = new Task(TaskType.TS_GET_APPVERSION,
				"http://app.magazine.example/api/api/appLatestVersion");
		MainService.newTask(task);
	}

	/** 指定期刊信息 */
	public static void issueInfo(String id) {
		// The issue id goes under the key "id", as in issueIndex.
		HashMap<String, String> mHash = new HashMap<String, String>();
		mHash.put("id", id);
		Task task = new Task(TaskType.TS_GET_ISSUEINFO, mHash,
				"http://app.magazine.example/api/api/issueInfo");
		MainService.newTask(task);
	}

	/** 用户提交反馈 */
	public static void sendFeedback(Report report) {
		// Dereferences report, so it must be non-null; its content, userinfo and member id are
		// copied into the map as they are.
		HashMap<String, String> mHash = new HashMap<String, String>();
		mHash.put("content", report.getContent());
		mHash.put("userinfo", report.getUserinfo());
		mHash.put("member_id", report.getMemberid());
		Task task = new Task(TaskType.TS_SEND_FEEDBACK, mHash,
				"http://app.magazine.example/api/api/sendFeedback");
		MainService.newTask(task);
	}

	/**
	 * 杂志列表，带showIndex参数
	 * **/
	public static void magListIndex(String index) {
		// Hits the same endpoint as magList but with a map and id 9 instead of 1, so the showIndex
		// response can be handled separately.
		HashMap<String, String> mHash = new HashMap<String, String>();
		mHash.put("showIndex", index);
		Task task = new Task(TaskType.TS_GET_MAGLIST_INDEX, mHash,
				"http://app.magazine.example/api/api/magList");
		MainService.newTask(task);
	}

	/**
	 * 杂志列表，带member_id和showIndex参数
	 * **/
	public static void magListIndex(String member_id, String index) {
		// Same id 9 and endpoint as the one-argument overload; only member_id is added.
		HashMap<String, String> mHash = new HashMap<String, String>();
		mHash.put("member_id", member_id);
		mHash.put("showIndex", index);
		Task task = new Task(TaskType.TS_GET_MAGLIST_INDEX, mHash,
				"http://app.magazine.example/api/api/magList");
		MainService.newTask(task);
	}

	/**
	 * 用户注册
	 * */
	public static void signup(String email, String password, String nickname,
			String phone) {
		// All four fields are sent; the three-argument overload below simply omits the phone key.
		HashMap<String, String> mHash = new HashMap<String, String>();
		mHash.put("email", email);
		mHash.put("password", password);
		mHash.put("nickname", nickname);
		mHash.put("phone", phone);
		Task task = new Task(TaskType.TS_USER_SINUP, mHash,
				"https://app.magazine.example/api/member/signup");
		MainService.newTask(task);
	}

	/**
	 * 用户注册，不带phone
	 * */
	public static void signup(String email, String password,
			String nickname) {
		// Sends no "phone" key at all, rather than an empty value, but keeps the same id, 10.
		HashMap<String, String> mHash = new HashMap<String, String>();
		mHash.put("email", email);
		mHash.put("password", password);
		mHash.put("nickname", nickname);
		Task task = new Task(TaskType.TS_USER_SINUP, mHash,
				"https://app.magazine.example/api/member/signup");
		MainService.newTask(task);
	}

	/** 用户登陆 */
	public static void login(String email, String password) {
		// Sends email and password with id 11.
		HashMap<String, String> mHash = new HashMap<String, String>();
		mHash.put("email", email);
		mHash.put("password", password);
		Task task = new Task(TaskType.TS_USER_LOGIN, mHash,
				"https://app.magazine.example/api/member/login");
		MainService.newTask(task);
	}

	/** 修改用户昵称信息 */
	public static void update(String email, String nickname) {
		// The email identifies the account and the nickname is the new value; id 12.
		HashMap<String, String> mHash = new HashMap<String, String>();
		mHash.put("email", email);
		mHash.put("nickname", nickname);
		Task task = new Task(TaskType.TS_USER_UPDATE, mHash,
				"http://app.magazine.example/api/member/update");
		MainService.newTask(task);
	}

	/** 用户修改密码 */
	public static void password(String email, String old_password,
			String new_password) {
		// Sends the email, the old password and the new one together with id 13.
		HashMap<String, String> mHash = new HashMap<String, String>();
		mHash.put("email", email);
		mHash.put("old_password", old_password);
		mHash.put("new_password", new_password);
		Task task = new Task(TaskType.TS_USER_PWD, mHash,
				"https://app.magazine.example/api/member/password");
		MainService.newTask(task);
	}

	/** 重置密码 */
	public static void resetPassword(String key) {
		// Sends only a key, with no email, under id 35.
		HashMap<String, String> mHash = new HashMap<String, String>();
		mHash.put("key", key);
		Task task = new Task(TaskType.TS_USER_RESETPWD, mHash,
				"https://app.magazine.example/api/member/resetPassword");
		MainService.newTask(task);
	}

	/**
	 * 绑定手机验证码
	 * */
	public static void connectPhone(String email, String key) {
		// Pairs the account email with a key under id 36.
		HashMap<String, String> mHash = new HashMap<String, String>();
		mHash.put("email", email);
		mHash.put("key", key);
		Task task = new Task(TaskType.TS_USER_PHONE, mHash,
				"https://app.magazine.example/api/member/connectPhone");
		MainService.newTask(task);
	}

	/** 输入新密码后需要重置的email地址 */
	public static void sendNewPasswordEmail(String email) {
		// Posts to the same endpoint as password() but sends only the email, and uses id 34
		// instead of 13.
		HashMap<String, String> mHash = new HashMap<String, String>();
		mHash.put("email", email);
		Task task = new Task(TaskType.TS_USER_SEND_NEWPWD, mHash,
				"https://app.magazine.example/api/member/password");
		MainService.newTask(task);
	}

	/** 第三方登陆 */
	public static void wlogin(String type, String key) {
		// Sends the login type and key with id 14; no email is sent.
		HashMap<String, String> mHash = new HashMap<String, String>();
		mHash.put("type", type);
		mHash.put("key", key);
		Task task = new Task(TaskType.TS_USER_WLOGIN, mHash,
				"https://app.magazine.example/api/member/wlogin");
		MainService.newTask(task);
	}

	/**
	 * 修改用户头像
	 * */
	public static void avatar(String email, String key) {
		// Pairs the account email with a key under id 15.
		HashMap<String, String> mHash = new HashMap<String, String>();
		mHash.put("email", email);
		mHash.put("key", key);
		Task task = new Task(TaskType.TS_USER_AVATAR, mHash,
				"http://app.magazine.example/api/member/avatar");
		MainService.newTask(task);
	}

	/** 查看用户信息 */
	public static void view(String email) {
		// Looks up a user by email alone, with id 16.
		HashMap<String, String> mHash = new HashMap<String, String>();
		mHash.put("email", email);
		Task task = new Task(TaskType.TS_USER_VIEW, mHash,
				"http://app.magazine.example/api/member/view");
		MainService.newTask(task);
	}

	/**
	 * 为用户绑定新浪微博
	 * */
	public static void connectSina(String email, String key) {
		// Pairs the account email with a key under id 17.
		HashMap<String, String> mHash = new HashMap<String, String>();
		mHash.put("email", email);
		mHash.put("key", key);
		Task task = new Task(TaskType.TS_USER_CONNECT_SINA, mHash,
				"http://app.magazine.example/api/member/connectSina");
		MainService.newTask(task);
	}

	/** 评论部分接口 */

	public static void note_remove(String member_id, String note_id) {
		// Writes both ids to the log at error level before the Task is built.
		HashMap<String, String> mHash = new HashMap<String, String>();
		mHash.put("member_id", member_id);
		mHash.put("note_id", note_id);
		Log.e("remove_member", member_id);
		Log.e("remove_note", note_id);
		Task task = new Task(TaskType.TS_NOTE_REMOVE, mHash,
				"http://app.magazine.example/api/note/remove");
		MainService.newTask(task);
	}

	/**
	 * 文章添加批注
	 * */
	public static void note_add(String member_id, String note,
			String article_id, String comment) {
		// Four keys are sent: member_id, the note text, article_id and comment; id 20.
		HashMap<String, String> mHash = new HashMap<String, String>();
		mHash.put("member_id", member_id);
		mHash.put("note", note);
		mHash.put("article_id", article_id);
		mHash.put("comment", comment);
		Task task = new Task(TaskType.TS_NOTE_ADD, mHash,
				"http://app.magazine.example/api/note/add");
		MainService.newTask(task);
	}

	/**
	 * 热门评论
	 * */
	public static void note_hot(String offset, String limit) {
		// offset and limit are strings and are forwarded without any range check.
		HashMap<String, String> mHash = new HashMap<String, String>();
		mHash.put("offset", offset);
		mHash.put("limit", limit);
		Task task = new Task(TaskType.TS_NOTE_HOT, mHash,
				"http://app.magazine.example/api/note/hot");
		MainService.newTask(task);
	}

	/**
	 * 用户的批注列表
	 * */
	public static void note_nlist(String member_id, String offset, String limit) {
		// Takes the same parameters and endpoint as note_nlist2; only the id differs, 22 here
		// against 27 there.
		HashMap<String, String> mHash = new HashMap<String, String>();
		mHash.put("member_id", member_id);
		mHash.put("offset", offset);
		mHash.put("limit", limit);
		Task task = new Task(TaskType.TS_NOTE_LIST, mHash,
				"http://app.magazine.example/api/note/nlist");
		MainService.newTask(task);
	}

	/**
	 * 用户的批注列表 自己的评论
	 * */
	public static void note_nlist2(String member_id, String offset, String limit) {
		// Identical map to note_nlist, but id 27 lets this call be handled as the user's own list.
		HashMap<String, String> mHash = new HashMap<String, String>();
		mHash.put("member_id", member_id);
		mHash.put("offset", offset);
		mHash.put("limit", limit);
		Task task = new Task(TaskType.TS_NOTE_LIST2, mHash,
				"http://app.magazine.example/api/note/nlist");
		MainService.newTask(task);
	}

	/**
	 * 评论某一条批注
	 * */
	public static void note_comment(String member_id, String note_id,
			String comment) {
		// Attaches a comment to an existing note by note_id, with id 23.
		HashMap<String, String> mHash = new HashMap<String, String>();
		mHash.put("member_id", member_id);
		mHash.put("note_id", note_id);
		mHash.put("comment", comment);
		Task task = new Task(TaskType.TS_NOTE_COMMENT, mHash,
				"http://app.magazine.example/api/note/comment");
		MainService.newTask(task);
	}

	/**
	 * 文章批注列表（不需要传member_id）
	 * */
	public static void articile_note(String article_id, String offset,
			String limit) {
		// Sends no member_id; the list is selected by article_id and paged by offset and limit.
		HashMap<String, String> mHash = new HashMap<String, String>();
		mHash.put("article_id", article_id);
		mHash.put("offset", offset);
		mHash.put("limit", limit);
		Task task = new Task(TaskType.TS_NOTE_ARTICLE, mHash,
				"http://app.magazine.example/api/note/articleNotes");
		MainService.newTask(task);

	}

	/**
	 * 查看某一条批注
	 * */
	public static void note_view(String note_id) {
		// Sends only note_id, with id 24.
		HashMap<String, String> mHash = new HashMap<String, String>();
		mHash.put("note_id", note_id);
		Task task = new Task(TaskType.TS_NOTE_VIEW, mHash,
				"http://app.magazine.example/api/note/view");
		MainService.newTask(task);
	}

	/**
	 * 期刊的订阅产品
	 * */
	public static void sub(String member_id, String issue_id) {
		// Both ids are written to the log at error level before they go into the map.
		HashMap<String, String> mHash = new HashMap<String, String>();
		Log.e("member_id", member_id);
		Log.e("issue_id", issue_id);
		mHash.put("member_id", member_id);
		mHash.put("issue_id", issue_id);
		Task task = new Task(TaskType.TS_SUB, mHash,
				"http://app.magazine.example/api/subscription/products");
		MainService.newTask(task);
	}

	/**
	 * 获取订阅列表
	 * */
	public static void subList(String member_id) {
		// Sends only member_id, with id 28.
		HashMap<String, String> mHash = new HashMap<String, String>();
		mHash.put("member_id", member_id);
		Task task = new Task(TaskType.TS_SUBLIST, mHash,
				"http://app.magazine.example/api/subscription/subList");
		MainService.newTask(task);
	}

	/** 用户提交新订单 */
	public static void newOrder(String member_id, String issue_id,
			String product_id, String label) {
		// Sends four keys, member_id, issue_id, product_id and label, under id 26.
		HashMap<String, String> mHash = new HashMap<String, String>();
		mHash.put("member_id", member_id);
		mHash.put("issue_id", issue_id);
		mHash.put("product_id", product_id);
		mHash.put("label", label);
		Task task = new Task(TaskType.TS_NEW_ORDER, mHash,
				"http://app.magazine.example/api/order/newOrder");
		MainService.newTask(task);
	}

	/**
	 * 信息付费标识
	 * */
	public static void articlePaywall(String article_id, String member_id) {
		// Sends article_id and member_id under id 29 (TS_PAY).
		HashMap<String, String> mHash = new HashMap<String, String>();
		mHash.put("article_id", article_id);
		mHash.put("member_id", member_id);
		Task task = new Task(TaskType.TS_PAY, mHash,
				"http://app.magazine.example/api/subscription/articlePaywall");
		MainService.newTask(task);
	}

	/**
	 * Forwards the two result strings under the same key names, with id 32.
	 */
	public static void alipayReturn(String resultStatus, String result) {
		HashMap<String, String> mHash = new HashMap<String, String>();
		mHash.put("resultStatus", resultStatus);
		mHash.put("result", result);
		Task task = new Task(TaskType.PAY_RETURN, mHash,
				"http://app.magazine.example/api/order/alipayReturn");
		MainService.newTask(task);
	}

}
