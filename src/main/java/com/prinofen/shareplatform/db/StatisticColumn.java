package com.prinofen.shareplatform.db;

/**
 * @ClassTitle：StatisticColumn
 * @ClassDescription：数据库表结构
 */
public class StatisticColumn {
	/**
	 * IP字段
	 */
	static final String IP = "ip";
	/**
	 * 使用时长字段
	 */
	static final String USETIME = "usetime";
	/**
	 * 调用客户端的应用程序字段
	 */
	static final String APPNAME = "appname";
	/**
	 * 用户手机型号字段
	 */
	static final String PHONEMODEL = "phonemodel";
	/**
	 * 网络类型字段
	 */
	static final String NETWORKTYPE = "networktype";
	/**
	 * 目标分享平台字段
	 */
	static final String TARGETPLATFORM = "targetplatform";
}
