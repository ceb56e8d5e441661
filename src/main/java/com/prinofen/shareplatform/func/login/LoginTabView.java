/*
 * A centred row holding an icon and a title for one login tab, with setters for the icon bitmap
 * and the title colour.
 */
package com.prinofen.shareplatform.func.login;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 登录选项卡：图标 + 标题
 */
final class LoginTabView extends LinearLayout {
  final ImageView icon;
  final TextView title;

  /**
   * The icon is added first, so it sits left of the title, which has 12 px of left padding.
   */
  LoginTabView(Context context, String text) {
    super(context);
    setGravity(Gravity.CENTER);
    setPadding(0, 24, 0, 24);
    icon = new ImageView(context);
    addView(icon);
    title = new TextView(context);
    title.setText(text);
    title.setPadding(12, 0, 0, 0);
    addView(title);
  }

  void setIcon(Bitmap bitmap) {
    icon.setImageBitmap(bitmap);
  }

  void setTitleColor(int color) {
    title.setTextColor(color);
  }
}
