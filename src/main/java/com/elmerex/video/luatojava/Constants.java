/*
 * Keeps one static table that pairs each of ten script-facing names with a fully qualified Java
 * class name, with every entry given false as its third constructor argument.
 */
package com.elmerex.video.luatojava;

import com.elmerex.lib.luatojava.base.LuaConfig;

/**
 * The class names are plain strings, so the compiler does not check that they name real classes.
 * The array is static and not final, so other code can reassign it or change its entries.
 */
public class Constants {
    // Lua-visible names mapped to the Java classes that back them
    public static LuaConfig[] luaConfigs = {
            new LuaConfig( "Clutter","com.elmerex.video.luatojava.ClutterLuaContent", false ),
            new LuaConfig( "Util","com.elmerex.video.luatojava.Utils", false ),
            new LuaConfig( "Guitui","com.elmerex.video.getui.GuituiObserver", false ),
            new LuaConfig( "RongIMClient","com.elmerex.video.rongcloud.RongcloudObserver", false ),
            new LuaConfig( "Share","com.elmerex.video.share.ShareObserver", false ),
            new LuaConfig( "Alipay","com.elmerex.video.alipay.AlipayObserver", false ),
            new LuaConfig( "Wxpay","com.elmerex.video.wxpay.WxpayObserver", false ),
            new LuaConfig( "Umeng","com.elmerex.video.umeng.UmengObserver", false ),
            new LuaConfig( "WebBrowser","com.elmerex.video.webbrowser.WebBrowserObserver", false ),
            new LuaConfig( "Voice","com.elmerex.video.ifly.VoiceInputManager", false ),
    };
}
