/*
 * Binds TaskHandler to String; all four callbacks stay abstract.
 */
package com.prinofen.shareplatform.json.handle;

/**
 * 字符串返回内容异步处理句柄
 */
public abstract class StringTaskHandler extends TaskHandler<String> {
    private static String TAG = StringTaskHandler.class.getSimpleName();

}
