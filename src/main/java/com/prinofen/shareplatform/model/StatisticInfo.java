/*
 * A plain holder of six statistics strings, each with a getter and setter; nothing is validated or
 * converted, so a use time such as "35" stays text.
 */
package com.prinofen.shareplatform.model;

/**
 * 统计信息
 */
public class StatisticInfo {
	/**
	 * All six fields are null until set, and the getters return them unchanged.
	 */
	private String ip, usetime, appname, phonemodel, networktype, targetplatform;

	public String getIp() { return ip; }
	public void setIp(String s) { ip = s; }
	public String getUseTime() { return usetime; }
	public void setUseTime(String s) { usetime = s; }
	public String getAppName() { return appname; }
	public void setAppName(String s) { appname = s; }
	public String getPhoneModel() { return phonemodel; }
	public void setPhoneModel(String s) { phonemodel = s; }
	public String getNetworkType() { return networktype; }
	public void setNetworkType(String s) { networktype = s; }
	public String getTargetPlatform() { return targetplatform; }
	public void setTargetPlatform(String s) { targetplatform = s; }
}
