/*
 * Keeps favourite articles in the SQLite table named article, reached through
 * MySqliteOpenerHelper. Each public method opens the writable database, runs one query or
 * statement, and closes the database in its finally block, so no connection is held between calls.
 * getArticleByCursor maps each row back to an Article by column name, while the insert binds its
 * values by position.
 */
package com.pelvotix.android.database.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelvotix.android.database.helper.MySqliteOpenerHelper;
import com.pelvotix.android.serverdata.Article;

import java.util.ArrayList;

public class ArticleDao {
	public static final String TABLE_NAME = "article";

	public static final String ID = "id";
	public static final String READURL = "readUrl";
	public static final String TITLE = "title";
	public static final String INTRO = "intro";
	public static final String GRIDIMGURL = "gridImgUrl";
	public static final String AUTHOR_NAME = "authorName";
	public static final String PUBLISH_TIME="publish_time";
	public static final String ISSUE_TITLE="issueTitle";


	MySqliteOpenerHelper sqliteOpenerHelper;

	public ArticleDao(Context context) {
		sqliteOpenerHelper = new MySqliteOpenerHelper(context);

	}

	/**
	 * Every call asks the helper for the writable database, and the caller closes it when done.
	 */
	private SQLiteDatabase getSqLiteDatabase() {

		return sqliteOpenerHelper.getWritableDatabase();
	}


	/**
	 * 按id查询某篇文章
	 * 
	 * @return 找到的文章，没有则为null
	 */
	public Article query_ArticleByCode(String id) {
		// If several rows share the id, the loop keeps the last one. With no match, or on an
		// exception, the method returns null.
		Article ac = null;
		String queryString = "select * from article where id=?";
		Log.i("queryString", queryString);
		SQLiteDatabase sqLiteDatabase = getSqLiteDatabase();
		try {
			Cursor cursor = sqLiteDatabase.rawQuery(queryString,
					new String[] { id });
			while (cursor.moveToNext()) {
				ac = getArticleByCursor(cursor);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			sqLiteDatabase.close();
		}
		return ac;
	}

	/**
	 *保存收藏文章
	 * @param article
	 * @return 是否保存成功
	 */

	public boolean save_favor_article(Article article) {

		SQLiteDatabase sqLiteDatabase = getSqLiteDatabase();

		// Values are bound by position, so the table's columns must come in the order id, readUrl,
		// title, intro, gridImgUrl, authorName, publish_time, issueTitle.
		StringBuilder stringBuilder = new StringBuilder(
				" insert into article values(?,?,?,?,?,?,?,?)");
		String[] bindArgs = new String[] { String.valueOf(article.getId()),
				article.getReadUrl(), article.getTitle(), article.getIntro(),
				article.getGridImgUrl(), article.getAuthorName(),article.getPublish_time(),article.getIssueTitle()
				};

		try {
			sqLiteDatabase.beginTransaction();
			sqLiteDatabase.execSQL(stringBuilder.toString(), bindArgs);
			sqLiteDatabase.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			// Checked because beginTransaction itself may have thrown, in which case there is no
			// transaction to end.
			if (sqLiteDatabase.inTransaction())
				sqLiteDatabase.endTransaction();
			sqLiteDatabase.close();
		}
		return true;
	}

	/**
	 * 查询所有收藏文章
	 * 
	 * @return 文章列表
	 */
	public ArrayList<Article> query_all_favor_articles() {
		ArrayList<Article> articles = new ArrayList<Article>();
		String queryString = "select * from article";
		SQLiteDatabase sqLiteDatabase = getSqLiteDatabase();
		try {
			// With no ORDER BY, rows come back in SQLite's own order; no rows or a failed query
			// give an empty list.
			Cursor cursor = sqLiteDatabase.rawQuery(queryString, null);
			while (cursor.moveToNext()) {
				articles.add(getArticleByCursor(cursor));
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			sqLiteDatabase.close();
		}
		return articles;
	}
	
	/**
	 *删除收藏文章
	 * @param code 文章id
	 * @return 是否删除成功
	 */

	public boolean delete_favor_article(String code) {
		SQLiteDatabase sqLiteDatabase = getSqLiteDatabase();
		try {
			sqLiteDatabase.beginTransaction();
			// The count of deleted rows is ignored, so the method returns true even when no
			// article had this id.
			sqLiteDatabase.delete("article", "id=?", new String[] { code });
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
	 * 把cursor对象转化成article对象
	 * 
	 * @param cursor
	 * @return article对象
	 */
	private Article getArticleByCursor(Cursor cursor) {
		// Columns are looked up by name, so the order select * returns them in does not matter.
		// Every value is read as a string, id included.
		String id = cursor.getString(cursor.getColumnIndex(ID));
		String readurl = cursor.getString(cursor.getColumnIndex(READURL));
		String title = cursor.getString(cursor.getColumnIndex(TITLE));
		String intro = cursor.getString(cursor.getColumnIndex(INTRO));
		String gridimgurl = cursor.getString(cursor.getColumnIndex(GRIDIMGURL));
		String authorname = cursor.getString(cursor
				.getColumnIndex(AUTHOR_NAME));
		String publish_time = cursor.getString(cursor
				.getColumnIndex(PUBLISH_TIME));
		String issue_title = cursor.getString(cursor
				.getColumnIndex(ISSUE_TITLE));
		Article article = new Article(id, readurl, title, intro, gridimgurl,
				authorname,publish_time,issue_title);
		return article;
	}


}
