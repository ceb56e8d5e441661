/*
 * Stores the caller's callback in a static field and starts LocalLogin; a later login call
 * replaces the callback, so only the latest caller is reported.
 */
package com.prinofen.shareplatform.func.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * 登录功能入口：打开登录界面，并通过 callback 回报结果
 */
public class LoginFuncEntry {
  /**
   * 登录结果回调
   */
  public interface LoginCallback {
    void onLoginSuccess(LoginResult result);

    void onLoginFailure(String message);
  }

  public static LoginCallback callback;

  /**
   * 保存回调并打开 LocalLogin
   */
  public static void login(Context context, LoginCallback loginCallback) {
    callback = loginCallback;
    Intent intent = new Intent(context, LocalLogin.class);
    // Starting an activity from a non-activity context, such as an Application, needs
    // FLAG_ACTIVITY_NEW_TASK.
    if (!(context instanceof Activity))
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }
}
