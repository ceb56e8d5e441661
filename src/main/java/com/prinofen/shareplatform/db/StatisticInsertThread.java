/*
 * Background thread started by StatisticDao.saveInfo that inserts one StatisticInfo as a row of
 * the statistic table.
 */
package com.prinofen.shareplatform.db;

import android.content.ContentValues;
import android.database.SQLException;

import com.prinofen.shareplatform.model.StatisticInfo;

/**
 * @ClassTitle：StatisticInsertThread
 * @ClassDescription：插入一条记录
 */
final class StatisticInsertThread extends Thread {
	private StatisticDao dao;
	private final  StatisticInfo info;
	/**
	 * 构造此线程，设置第一个参数为解析好的StatisticDao实例，
	 * 第二个参数为将要插入的对象info
	 * @param dao
	 * @param info
	 */
	StatisticInsertThread(final StatisticDao dao, final StatisticInfo info) {
		super(); 
		this.dao = dao;
		this.info = info;
	}
	/**
	 * 往对应数据库表格中插入数据
	 */
	@Override
	public final void run() {
		// The getters are read when the thread runs, not when saveInfo was called, so later
		// changes to info may be what gets stored.
		ContentValues values = new ContentValues();
		values.put(StatisticColumn.IP, info.getIp());
		values.put(StatisticColumn.USETIME, info.getUseTime());
		values.put(StatisticColumn.APPNAME, info.getAppName());
		values.put(StatisticColumn.PHONEMODEL, info.getPhoneModel());
		values.put(StatisticColumn.NETWORKTYPE, info.getNetworkType());
		values.put(StatisticColumn.TARGETPLATFORM, info.getTargetPlatform());
		// The row id returned by insert is discarded, and any SQLException is swallowed, so the
		// caller never learns whether the row was written.
		dao.writableDb.beginTransaction();
		try {
			dao.writableDb.insert("statistic", null, values);
			dao.writableDb.setTransactionSuccessful();
		} catch (SQLException e) {
		} finally {
			dao.writableDb.endTransaction();
		}
	}

}
