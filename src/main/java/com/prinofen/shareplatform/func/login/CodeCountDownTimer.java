/*
 * Counts down 60 seconds after a code is sent, keeping LocalLogin's get-code button disabled and
 * showing the seconds left, then re-enabling it and resetting its label.
 */
package com.prinofen.shareplatform.func.login;

import android.os.CountDownTimer;

/**
 * 取验证码的定时器
 * 
 */
final class CodeCountDownTimer extends CountDownTimer {
  private LocalLogin localLogin;

  // 传入的时长参数不使用，固定为 60 秒、每秒一次
  public CodeCountDownTimer(LocalLogin localLogin,
                            long millisInFuture,
                            long countDownInterval) {
    super(60000L, 1000L);
    this.localLogin = localLogin;
  }

  @Override
  public final void onFinish() {
    this.localLogin.getCodeButton.setText("获取验证码");
    // 设置为可点击状态
    this.localLogin.getCodeButton.setClickable(true);
    this.localLogin.getCodeButton.setEnabled(true);
  }

  @Override
  public final void onTick(long millisUntilFinished) {
    // 设置为不可点击状态
    this.localLogin.getCodeButton.setClickable(false);
    this.localLogin.getCodeButton.setEnabled(false);
    // Integer division drops the fraction: 45800 ms left shows 重新获取(45).
    this.localLogin.getCodeButton.setText("重新获取(" + (millisUntilFinished / 1000L) + ")");
  }
}
