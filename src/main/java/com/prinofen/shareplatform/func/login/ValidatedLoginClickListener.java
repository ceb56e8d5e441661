package com.prinofen.shareplatform.func.login;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

/**
 * 账号登录按钮的点击事件监听器
 */
final class ValidatedLoginClickListener implements View.OnClickListener {
  private LocalLogin localLogin;

  ValidatedLoginClickListener(LocalLogin localLogin) {
    this.localLogin = localLogin;
  }

  /**
   * Both fields are trimmed before the empty check, so input made only of spaces counts as empty.
   */
  @Override
  public final void onClick(View view) {
    // 判断账号或密码是否为空
    if (this.localLogin.passwordEdit.getText().toString().trim().length() > 0
        && this.localLogin.accountEdit.getText().toString().trim().length() > 0) {
      // formatOk is set to 1 when either format check accepts the trimmed account, and only then
      // is accountLogin called. checkAccountFormat runs only if isAccountFormat rejects.
      int formatOk = 0;
      // 判断账号格式是否正确
      if (LocalLogin.isAccountFormat(this.localLogin.accountEdit.getText().toString().trim()))
        formatOk = 1;
      else if (this.localLogin.checkAccountFormat(this.localLogin.accountEdit.getText().toString().trim()))
        formatOk = 1;
      else
        this.localLogin.showToast(this.localLogin, "账号错误", Toast.LENGTH_LONG);
      
      if (formatOk == 1) {
        Log.i("cf", "onclick");
        this.localLogin.accountLogin();
      }
    } else {
      this.localLogin.showToast(this.localLogin, "账号和密码不能为空", Toast.LENGTH_LONG);
    }
  }
}
