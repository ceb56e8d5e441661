package com.prinofen.shareplatform.model;

/**
 * 统计信息：a=ip, b=usetime, c=appname, d=phonemodel, e=networktype, f=targetplatform
 */
public class StatisticInfo {
	private String ip, usetime, appname, phonemodel, networktype, targetplatform;

	public String a() { return ip; }
	public void a(String s) { ip = s; }
	public String b() { return usetime; }
	public void b(String s) { usetime = s; }
	public String c() { return appname; }
	public void c(String s) { appname = s; }
	public String d() { return phonemodel; }
	public void d(String s) { phonemodel = s; }
	public String e() { return networktype; }
	public void e(String s) { networktype = s; }
	public String f() { return targetplatform; }
	public void f(String s) { targetplatform = s; }
}
