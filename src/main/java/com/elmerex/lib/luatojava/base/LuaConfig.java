package com.elmerex.lib.luatojava.base;

/**
 * Maps a Lua service name to the Java class that backs it.
 */
public class LuaConfig {
	public final String name;
	public final String className;
	public final boolean onload;

	public LuaConfig(String name, String className, boolean onload) {
		this.name = name;
		this.className = className;
		this.onload = onload;
	}
}
