package com.prinofen.shareplatform;

/**
 * @ClassTitle：EntryDispatcher
 */
public class EntryDispatcher {
	/**
	 * entryKey名称
	 */
	public static String entryKey = null;
}
