/*
 * Passes response bodies through as plain strings: parseResponse returns each one unchanged,
 * leaving any JSON parsing to the subclasses' onSuccess.
 */
package com.prinofen.shareplatform.json.handle;

/**
 * 读取普通字符串异步句柄
 */
public abstract class PrinofenPublicAccountHandler extends TaskHandler {
    private static String TAG = PrinofenPublicAccountHandler.class.getSimpleName();

    public String readText(String prinofenResponseMessage) {
        return prinofenResponseMessage;
    }
    
    @Override
    public Object parseResponse(String response) {
        return readText(response);
    }
}
