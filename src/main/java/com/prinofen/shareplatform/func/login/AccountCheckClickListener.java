/*
 * Requests an SMS code on click, but only after LocalLogin.checkPhone accepts the phone field;
 * otherwise the click does nothing here.
 */
package com.prinofen.shareplatform.func.login;

import android.util.Log;
import android.view.View;

/**
 * 校验手机号后请求验证码的点击事件监听器
 */
final class AccountCheckClickListener implements View.OnClickListener {
  private LocalLogin localLogin;

  AccountCheckClickListener(LocalLogin localLogin) {
    this.localLogin = localLogin;
  }

  @Override
  public final void onClick(View view) {
    if (localLogin.checkPhone(localLogin.phoneEdit)) {
      Log.i("cf", "onclick");
      localLogin.requestSmsCode();
    }
  }
}
