/*
 * Saves, lists, finds and deletes magazine issues in the SQLite table named issue through
 * MySqliteOpenerHelper. Each public method opens the writable database, runs one statement or
 * query, and closes the database in its finally block, so nothing stays open between calls.
 * getIssueByCursor turns a row back into an Issue by column name, while save_issue binds its
 * values by position.
 */
package com.pelvotix.android.database.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelvotix.android.database.helper.MySqliteOpenerHelper;
import com.pelvotix.android.serverdata.Issue;

import java.util.ArrayList;

public class IssueDao {

	public static final String TABLE_NAME = "issue";

	public static final String ID = "id";
	public static final String MAG_ID = "mag_id";
	public static final String TITLE = "title";
	public static final String SUBTITLE = "subtitle";
	public static final String INTRO = "intro";
	public static final String COVERURL = "coverUrl";
	public static final String PUBLISH_TIME="publish_time";
	public static final String PAYWALL="paywall";

	MySqliteOpenerHelper sqliteOpenerHelper;

	public IssueDao(Context context) {
		sqliteOpenerHelper = new MySqliteOpenerHelper(context);

	}

	private SQLiteDatabase getSqLiteDatabase() {

		return sqliteOpenerHelper.getWritableDatabase();
	}


	/**
	 * 按id查询某期杂志
	 * 
	 * @return 找到的期号，没有则为null
	 */
	public Issue query_IssueById(String id) {
		// Returns null when no row has this id or the query fails; with several matches the last
		// one wins.
		Issue issue = null;
		String queryString = "select * from issue where id=?";
		Log.i("queryString", queryString);
		SQLiteDatabase sqLiteDatabase = getSqLiteDatabase();
		// Declared outside the try so the finally block can close the cursor even when reading a
		// row throws.
		Cursor cursor = null;
		try {
			cursor = sqLiteDatabase.rawQuery(queryString,
					new String[] { id });
			while (cursor.moveToNext()) {
				issue = getIssueByCursor(cursor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			sqLiteDatabase.close();
		}
		return issue;
	}

	/**
	 *保存期号
	 * @param issue
	 * @return 是否保存成功
	 */

	public boolean save_issue(Issue issue) {

		SQLiteDatabase sqLiteDatabase = getSqLiteDatabase();

		// Values are bound by position, so the issue table's columns must run id, mag_id, title,
		// subtitle, intro, coverUrl, publish_time, paywall. paywall is stored as whatever string
		// getPaywall returns.
		StringBuilder stringBuilder = new StringBuilder(
				" insert into issue values(?,?,?,?,?,?,?,?)");
		String[] bindArgs = new String[] { String.valueOf(issue.getId()),issue.getMag_id(),
				issue.getTitle(), issue.getSubtitle(),issue.getIntro(),
				issue.getCoverUrl(),issue.getPublish_time(),issue.getPaywall()
				};

		try {
			sqLiteDatabase.beginTransaction();
			sqLiteDatabase.execSQL(stringBuilder.toString(), bindArgs);
			sqLiteDatabase.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (sqLiteDatabase.inTransaction())
				sqLiteDatabase.endTransaction();
			sqLiteDatabase.close();
		}
		return true;
	}

	/**
	 * 查询所有保存的期号
	 * 
	 * @return 期号列表
	 */
	public ArrayList<Issue> query_all_issues() {
		ArrayList<Issue> issues = new ArrayList<Issue>();
		// With no ORDER BY, rows come in SQLite's own order; the list is empty when there are no
		// rows or the query fails.
		String queryString = "select * from issue";
		SQLiteDatabase sqLiteDatabase = getSqLiteDatabase();
		try {
			Cursor cursor = sqLiteDatabase.rawQuery(queryString, null);
			while (cursor.moveToNext()) {
				issues.add(getIssueByCursor(cursor));
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			sqLiteDatabase.close();
		}
		return issues;
	}
	
	/**
	 *删除期号
	 * @param code 期号id
	 * @return 是否删除成功
	 */

	public boolean delete_issue(String code) {
		SQLiteDatabase sqLiteDatabase = getSqLiteDatabase();
		try {
			sqLiteDatabase.beginTransaction();
			// The number of rows removed is not checked, so deleting an id that is not stored
			// still returns true.
			sqLiteDatabase.delete("issue", "id=?", new String[] { code });
			sqLiteDatabase.setTransactionSuccessful();
			sqLiteDatabase.endTransaction();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			sqLiteDatabase.close();
		}
		return true;

	}

	/**
	 * 把cursor对象转化成Issue对象
	 * 
	 * @param cursor
	 * @return Issue对象
	 */
	private Issue getIssueByCursor(Cursor cursor) {
		// Columns are found by name, so the order select * returns them in does not matter. All
		// values, id and paywall included, are read as strings.
		String id = cursor.getString(cursor.getColumnIndex(ID));
		String magid = cursor.getString(cursor.getColumnIndex(MAG_ID));
		String title = cursor.getString(cursor.getColumnIndex(TITLE));
		String subtitle = cursor.getString(cursor.getColumnIndex(SUBTITLE));
		String intro = cursor.getString(cursor.getColumnIndex(INTRO));
		String coverurl = cursor.getString(cursor.getColumnIndex(COVERURL));
		String publish_time = cursor
				.getString(cursor.getColumnIndex(PUBLISH_TIME));
		String paywall = cursor
				.getString(cursor.getColumnIndex(PAYWALL));
		Issue issue = new Issue(id, magid, title, subtitle, intro, coverurl,
				publish_time,paywall);
		return issue;
	}


}
