/*
 * Stores and reads share statistics in the statistic table. saveInfo and clearAll each start a new
 * worker thread that writes through the package-visible writableDb, while getAll reads on the
 * caller's thread. getInstance lazily creates one shared instance, and the constructor opens both
 * database handles at once, so first use does disk I/O. Because writes run asynchronously, getAll
 * called right after saveInfo or clearAll may not see the change yet.
 */
package com.prinofen.shareplatform.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prinofen.shareplatform.model.StatisticInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassTitle：StatisticDao
 * @ClassDescription：统计信息数据库增删改查操作
 */
public class StatisticDao {
	/**
	 * 单例实例
	 */
	private static StatisticDao instance = null;
	private DBHelper dbHelper = null;
	/**
	 * Package-private so StatisticInsertThread and StatisticDeleteThread can write through it.
	 */
	SQLiteDatabase writableDb;
	private SQLiteDatabase readableDb;

	/**
	 * 构造函数
	 * @param appContext
	 */
	public StatisticDao(final Context appContext) {
		dbHelper = new DBHelper(appContext);
		writableDb = dbHelper.getWritableDatabase();
		readableDb = dbHelper.getReadableDatabase();
	}
    /**
     * 单例模式
     * @param appContext
     * @return StatisticDao实例
     */
	public static synchronized StatisticDao getInstance(final Context appContext) {
		// The context from the first call builds the instance; contexts passed on later calls are
		// ignored.
		if (null == instance)
			instance = new StatisticDao(appContext);
		return instance;
	}
	/**
	 * 清空数据库工作交由StatisticDeleteThread线程执行
	 */
	public void clearAll() {
		// Returns at once. Each call starts its own thread, so a clear and an insert issued back
		// to back run in no fixed order.
		StatisticDeleteThread deleteThread = new StatisticDeleteThread(this);
		deleteThread.start();
	}
	/**
	 * saveInfo 保存信息工作交给StatisticInsertThread线程执行
	 * @param info
	 */
	public void saveInfo(final StatisticInfo info) {
		StatisticInsertThread insertThread = new StatisticInsertThread(this, info);
		insertThread.start();
	}
	/**
	 * 从数据库中提取数据，组装成statisticInfo对象列表
	 *
	 * @return 返回数据库中的所有数据(StatisticInfo对象的列表)
	 */
	public List<StatisticInfo> getAll() {
		List<StatisticInfo> list = new ArrayList<StatisticInfo>();
		StatisticInfo info = null;
		StringBuilder builder = new StringBuilder("select *" + " from "
				+ "statistic" + "");

		Cursor cursor = readableDb.rawQuery(builder.toString(), null);
		// A null cursor or an empty table yields an empty list.
		if (null != cursor && cursor.moveToFirst()) {
			do {
				info = new StatisticInfo();
				// Each setter maps to the column that StatisticInsertThread reads from the matching
				// getter.
				info.setIp(cursor.getString(cursor.getColumnIndex(StatisticColumn.IP)));
				info.setUseTime(cursor.getString(cursor.getColumnIndex(StatisticColumn.USETIME)));
				info.setAppName(cursor.getString(cursor.getColumnIndex(StatisticColumn.APPNAME)));
				info.setPhoneModel(cursor.getString(cursor.getColumnIndex(StatisticColumn.PHONEMODEL)));
				info.setNetworkType(cursor.getString(cursor.getColumnIndex(StatisticColumn.NETWORKTYPE)));
				info.setTargetPlatform(cursor.getString(cursor.getColumnIndex(StatisticColumn.TARGETPLATFORM)));
				list.add(info);
			} while (cursor.moveToNext());
		}
		if (null != cursor)
			cursor.close();
		return list;
	}
}
