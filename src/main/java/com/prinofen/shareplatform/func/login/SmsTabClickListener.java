/*
 * Switches the login screen to the SMS tab, the mirror of AccountTabClickListener: the SMS layout
 * is shown, the account layout is hidden, and the two tab buttons swap enabled state, icons and
 * colors. The selected title color here is #ff5809, while the account tab uses #F68461 when it is
 * selected.
 */
package com.prinofen.shareplatform.func.login;

import android.graphics.Color;
import android.view.View;

import com.prinofen.shareplatform.util.Utils;

/**
 * 短信登录选项卡的点击事件监听器
 */
final class SmsTabClickListener implements View.OnClickListener {
  private LocalLogin localLogin;

  SmsTabClickListener(LocalLogin localLogin) {
    this.localLogin = localLogin;
  }

  @Override
  public final void onClick(View view) {
    // 将短信登录入口界面设置为显示状态
    this.localLogin.smsLoginLayout.setVisibility(View.VISIBLE);
    // 将账号登录入口界面设置为隐藏状态
    this.localLogin.accountLoginLayout.setVisibility(View.GONE);
    // 将短信登录按钮设置为禁止选中状态
    this.localLogin.smsTab.setClickable(false);
    // The selected tab is disabled so it cannot be clicked again, while the account tab is
    // re-enabled to allow switching back.
    this.localLogin.smsTab.setEnabled(false);
    // 将账号登录按钮设置为可点击选中状态
    this.localLogin.accountTab.setClickable(true);
    this.localLogin.accountTab.setEnabled(true);
    // 将短信登录按钮的背景设置成选中状态的背景图片
    this.localLogin.smsTab.setIcon(Utils.loadAssetImage(this.localLogin, "image/login_sms_focus.png"));
    // 设置选项卡按钮的背景颜色
    this.localLogin.smsTab.setBackgroundColor(Color.WHITE);
    // 设置选项卡按钮字体为选中的颜色
    this.localLogin.smsTab.setTitleColor(Color.parseColor("#ff5809"));
    // 将账号登录按钮的背景设置成未选中状态的背景图片
    this.localLogin.accountTab.setIcon(Utils.loadAssetImage(this.localLogin, "image/login_account_unfocus.png"));
    // 设置账号登录按钮的背景颜色
    this.localLogin.accountTab.setBackgroundColor(Color.parseColor("#5b5b5b"));
    // 将字体颜色设置成未选中的状态
    this.localLogin.accountTab.setTitleColor(Color.parseColor("#ffffff"));
  }
}
