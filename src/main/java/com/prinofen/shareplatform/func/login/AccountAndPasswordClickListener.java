/*
 * Starts SMS login from a click: the phone field is checked first, the code field only if that
 * passes, and smsLogin runs only when both checks return true.
 */
package com.prinofen.shareplatform.func.login;

import android.util.Log;
import android.view.View;

/**
 * 短信登录的点击事件监听器
 */
final class AccountAndPasswordClickListener implements View.OnClickListener {
  private LocalLogin localLogin;

  AccountAndPasswordClickListener(LocalLogin localLogin) {
    this.localLogin = localLogin;
  }

  @Override
  public final void onClick(View view) {
    // 判断手机号输入框内容是否正确
    // 判断验证码输入框内容是否正确
    if (localLogin.checkPhone(localLogin.phoneEdit)
        && localLogin.checkCode(localLogin.codeEdit)) {
      Log.i("cf", "onclick");
      // 调用短信登录
      localLogin.smsLogin();
    }
  }
}
