/*
 * Creates the local SQLite database with two tables, article and issue, whose columns are all
 * text, through the SQLiteOpenHelper lifecycle: the constructor names the file and version, and
 * onCreate runs both CREATE statements.
 */
package com.pelvotix.android.database.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MySqliteOpenerHelper extends SQLiteOpenHelper {

	private static String database_name = "mread.db";
	/**
	 * The helper compares this with the version stored in the database file and calls onUpgrade
	 * when it is higher; onUpgrade here changes nothing.
	 */
	private static int database_version = 2;
	/**
	 * SQLite does not enforce the varchar(100) length, and neither table has a primary key, so
	 * duplicate rows can be inserted.
	 */
	private static String article_sql = "create table if not exists article(id varchar(100),readUrl varchar(100),title varchar(100),intro varchar(100),gridImgUrl varchar(100),authorName varchar(100),publish_time varchar(100),issueTitle varchar(100))";
	private static String issue_sql = "create table if not exists issue (id varchar(100),mag_id varchar(100),title varchar(100),subtitle varchar(100),intro varchar(100),coverUrl varchar(100),publish_time varchar(100),paywall varchar(100))";

	public MySqliteOpenerHelper(Context context) {
		super(context, database_name, null, database_version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Both tables are created in one transaction; setTransactionSuccessful must come before
		// endTransaction, or both CREATE statements are rolled back.
		db.beginTransaction();
		db.execSQL(article_sql);
		db.execSQL(issue_sql);
		db.setTransactionSuccessful();
		db.endTransaction();
	}

	/**
	 * The body is empty, so moving from version 1 to 2 leaves any existing tables exactly as they
	 * are.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
