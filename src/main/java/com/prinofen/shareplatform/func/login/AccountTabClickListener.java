/*
 * Switches the login screen to the account tab: it shows the account layout, hides the SMS layout,
 * and restyles both tab buttons with asset icons and colors. SmsTabClickListener applies the
 * mirror-image state, so each click leaves the tapped tab selected and the other one selectable.
 */
package com.prinofen.shareplatform.func.login;

import android.graphics.Color;
import android.view.View;

import com.prinofen.shareplatform.util.Utils;

/**
 * 账号登录选项卡的点击事件监听器
 */
final class AccountTabClickListener implements View.OnClickListener {
  private LocalLogin localLogin;

  AccountTabClickListener(LocalLogin localLogin) {
    this.localLogin = localLogin;
  }

  @Override
  public final void onClick(View view) {
    // 将账号登录入口界面设置为显示状态
    this.localLogin.accountLoginLayout.setVisibility(View.VISIBLE);
    // 将短信登录入口界面设置为隐藏状态
    this.localLogin.smsLoginLayout.setVisibility(View.GONE);
    // 将短信登录按钮设置为可点击选中状态
    this.localLogin.smsTab.setClickable(true);
    this.localLogin.smsTab.setEnabled(true);
    // 将账号登录按钮设置为禁止选中状态
    this.localLogin.accountTab.setClickable(false);
    // Disabling the active tab stops repeat clicks from reapplying the same state; the SMS tab
    // stays enabled so the user can switch back.
    this.localLogin.accountTab.setEnabled(false);
    // 将账号登录按钮的背景设置成选中状态的背景图片
    this.localLogin.accountTab.setIcon(Utils.loadAssetImage(localLogin, "image/login_account_focus.png"));
    // 设置账号登录按钮的背景颜色
    this.localLogin.accountTab.setBackgroundColor(Color.WHITE);
    // 将字体颜色设置成选中的颜色
    this.localLogin.accountTab.setTitleColor(Color.parseColor("#F68461"));
    // 将短信登录按钮的背景设置成未选中状态的背景图片
    this.localLogin.smsTab.setIcon(Utils.loadAssetImage(localLogin, "image/login_sms_unfocus.png"));
    // 设置选项卡按钮的背景颜色
    this.localLogin.smsTab.setBackgroundColor(Color.parseColor("#5b5b5b"));
    // 设置字体颜色
    this.localLogin.smsTab.setTitleColor(Color.parseColor("#ffffff"));
  }
}
