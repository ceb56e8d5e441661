/*
 * Background thread started by StatisticDao.clearAll; the null where clause deletes every row of
 * the statistic table.
 */
package com.prinofen.shareplatform.db;

/**
 * @ClassTitle：StatisticDeleteThread
 * @ClassDescription：清空数据库表操作线程
 */
final class StatisticDeleteThread extends Thread {
	private StatisticDao dao;
	
	/**
	 * 构造此线程，设置第一个参数为解析好的StatisticDao实例，
	 * @param dao
	 */
	StatisticDeleteThread(final StatisticDao dao) {
		super();
		this.dao = dao;
	}
	/**
	 * 清空数据库表
	 */
	@Override
	public final void run() {
		dao.writableDb.delete("statistic", null, null);
	}
}
