/*
 * Opens the SQLite database "shareplatform.db" at schema version 1 and defines its single
 * statistic table, whose column names match StatisticColumn.
 */
package com.prinofen.shareplatform.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * @ClassTitle：DBHelper
 * @ClassDescription：数据库模块
 */
public class DBHelper extends SQLiteOpenHelper {
	/**
	 * 数据库实例
	 */
	private static DBHelper instance = null;
	/**
	 * DBHelper 构造函数
	 * @param appContext
	 */
	public DBHelper(final Context appContext) {
		// Passing the application context keeps the helper from holding on to an activity.
		super(appContext.getApplicationContext(),
				"shareplatform.db", null, 1);
	}
	@Override
	public void onCreate(final SQLiteDatabase db) {
		String sql = "CREATE TABLE statistic (id INTEGER primary key autoincrement,ip TEXT,usetime TEXT ,appname TEXT,phonemodel TEXT,networktype TEXT,targetplatform TEXT);";
		db.execSQL(sql);
	}
	@Override
	public void onUpgrade(final SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops and recreates the table, discarding all stored rows. On
		// SQLException the transaction is never marked successful, so endTransaction rolls it back
		// and the error is swallowed.
		db.beginTransaction();
		try {
			String dropSql = "DROP TABLE IF EXISTS statistic";
			db.execSQL(dropSql);
			String createSql = "CREATE TABLE statistic (id INTEGER primary key autoincrement,ip TEXT,usetime TEXT ,appname TEXT,phonemodel TEXT,networktype TEXT,targetplatform TEXT);";
			db.execSQL(createSql);
			db.setTransactionSuccessful();
		} catch (SQLException e) {
		} finally {
			db.endTransaction();
		}

	}
}
