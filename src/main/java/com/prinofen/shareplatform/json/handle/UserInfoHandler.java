/*
 * Binds TaskHandler to UserInfo; subclasses implement parsing and all three result callbacks.
 */
package com.prinofen.shareplatform.json.handle;

import com.prinofen.shareplatform.model.UserInfo;

/**
 * 用户信息异步句柄
 * 
 */
public abstract class UserInfoHandler extends TaskHandler<UserInfo> {
    private static String TAG = UserInfoHandler.class.getSimpleName();

}
