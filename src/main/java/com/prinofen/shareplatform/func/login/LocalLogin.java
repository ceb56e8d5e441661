/*
 * Builds the login screen in code: a tab row, an account form and an SMS form, each laid out as a
 * vertical column. Every click listener and result handler is given this activity. The check
 * helpers validate trimmed input and toast the reason on failure. requestSmsCode, smsLogin and
 * accountLogin show the progress dialog and post the form fields to a server whose base URL comes
 * from the shareplatform.server system property. saveLoginData and saveToken write to the
 * shareplatform_login preferences.
 */
package com.prinofen.shareplatform.func.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.prinofen.shareplatform.net.HttpTask;

/**
 * 登录界面：账号登录与短信登录两个选项卡，界面在代码中构建。
 * 登录服务器地址取自系统属性 shareplatform.server（默认 http://127.0.0.1:8080）。
 */
public class LocalLogin extends Activity {
  /** 保存登录数据与 token 的 SharedPreferences 名称 */
  static final String PREFS = "shareplatform_login";

  /**
   * These fields are package-private, so listeners and handlers in this package that hold the
   * activity can reach the views and state.
   */
  EditText phoneEdit, codeEdit, accountEdit, passwordEdit;
  Button getCodeButton, accountLoginButton;
  ProgressDialog progressDialog;
  CodeCountDownTimer codeTimer;
  LoginResult loginResult = new LoginResult();
  View accountLoginLayout, smsLoginLayout;
  LoginTabView accountTab, smsTab;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    LinearLayout root = column();
    LinearLayout tabs = new LinearLayout(this);
    accountTab = new LoginTabView(this, "账号登录");
    smsTab = new LoginTabView(this, "短信登录");
    tabs.addView(accountTab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    tabs.addView(smsTab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    root.addView(tabs);
    // 账号登录表单
    LinearLayout account = column();
    accountEdit = edit(account, "账号/手机号/邮箱", InputType.TYPE_CLASS_TEXT);
    passwordEdit = edit(account, "密码", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    // Both forms have a button labelled 登录; only the account one is kept, in accountLoginButton.
    accountLoginButton = button(account, "登录", new ValidatedLoginClickListener(this));
    // 短信登录表单
    LinearLayout sms = column();
    phoneEdit = edit(sms, "手机号", InputType.TYPE_CLASS_PHONE);
    codeEdit = edit(sms, "验证码", InputType.TYPE_CLASS_NUMBER);
    getCodeButton = button(sms, "获取验证码", new AccountCheckClickListener(this));
    button(sms, "登录", new AccountAndPasswordClickListener(this));
    root.addView(accountLoginLayout = account);
    root.addView(smsLoginLayout = sms);
    setContentView(root);
    progressDialog = new ProgressDialog(this);
    progressDialog.setMessage("请稍候...");
    progressDialog.setCancelable(false);
    codeTimer = new CodeCountDownTimer(this, 60000, 1000);
    // The account listener is kept in a local so it can be invoked directly after setup to select
    // the account tab when the screen opens.
    AccountTabClickListener accountListener = new AccountTabClickListener(this);
    accountTab.setOnClickListener(accountListener);
    smsTab.setOnClickListener(new SmsTabClickListener(this));
    // 初始选中账号登录
    accountListener.onClick(accountTab);
  }

  @Override
  protected void onDestroy() {
    // The timer is cancelled and the dialog dismissed before super.onDestroy, so no tick or dialog
    // outlives the window.
    codeTimer.cancel();
    progressDialog.dismiss();
    super.onDestroy();
  }

  private LinearLayout column() {
    LinearLayout layout = new LinearLayout(this);
    layout.setOrientation(LinearLayout.VERTICAL);
    layout.setPadding(32, 32, 32, 32);
    return layout;
  }

  private EditText edit(LinearLayout parent, String hint, int inputType) {
    EditText edit = new EditText(this);
    edit.setHint(hint);
    edit.setInputType(inputType);
    edit.setSingleLine(true);
    parent.addView(edit);
    return edit;
  }

  private Button button(LinearLayout parent, String text, View.OnClickListener listener) {
    Button button = new Button(this);
    button.setText(text);
    button.setOnClickListener(listener);
    parent.addView(button);
    return button;
  }

  /** 手机号：非空，且为 1 开头的 11 位数字 */
  boolean checkPhone(EditText edit) {
    // For example, "23800138000" fails with the format message, "1380013800" (10 digits) fails
    // too, and "13800138000" passes.
    return check(edit, "1\\d{10}", "手机号不能为空", "手机号格式错误");
  }

  /** 验证码：非空，且为 4 到 6 位数字 */
  boolean checkCode(EditText edit) {
    // For example, "1234" and "123456" pass, while "123" and "12a4" fail.
    return check(edit, "\\d{4,6}", "验证码不能为空", "验证码格式错误");
  }

  /** 输入框内容非空且符合 pattern，否则提示 emptyText 或 badText */
  private boolean check(EditText edit, String pattern, String emptyText, String badText) {
    String value = text(edit);
    // The input is trimmed first, so spaces alone count as empty and the empty message is shown
    // before the pattern is tried.
    if (value.length() == 0) {
      showToast(this, emptyText, Toast.LENGTH_LONG);
      return false;
    }
    // String.matches needs the whole value to match, so "138001380001" fails the phone pattern.
    if (!value.matches(pattern)) {
      showToast(this, badText, Toast.LENGTH_LONG);
      return false;
    }
    return true;
  }

  /** 邮箱格式账号 */
  static boolean isAccountFormat(String account) {
    return account != null && account.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
  }

  /** 手机号，或 4 到 20 位字母、数字、下划线 */
  boolean checkAccountFormat(String account) {
    // By default Java's \w covers ASCII letters, digits and underscore only; a 20-character name
    // passes and a 21-character one fails unless it is a phone number.
    return account != null && account.matches("1\\d{10}|\\w{4,20}");
  }

  void showToast(Context context, String text, int duration) {
    Toast.makeText(context, text, duration).show();
  }

  /**
   * apply writes in the background, so the value is visible at once but reaches disk later.
   */
  void saveLoginData(Context context, String data) {
    context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
        .putString("login_data", data).apply();
  }

  void saveToken(Context context, String type, String accessToken, String cookie, int expiresIn) {
    context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
        .putString("token_type", type)
        .putString("access_token", accessToken)
        .putString("cookie", cookie)
        .putInt("expires_in", expiresIn)
        .apply();
  }

  private static String url(String path) {
    // The property is read on every request, so changing it between requests changes the server
    // used.
    return System.getProperty("shareplatform.server", "http://127.0.0.1:8080") + path;
  }

  private static String text(EditText edit) {
    return edit.getText().toString().trim();
  }

  void requestSmsCode() {
    progressDialog.show();
    // The form fields follow the handler as name and value pairs.
    HttpTask.post(url("/sms/code"), new SmsCodeHandler(this), "phone", text(phoneEdit));
  }

  void smsLogin() {
    progressDialog.show();
    HttpTask.post(url("/sms/login"), new SmsLoginResultHandler(this),
        "phone", text(phoneEdit), "code", text(codeEdit));
  }

  void accountLogin() {
    // The button is hidden rather than removed, so the form keeps its layout; nothing in this
    // class shows it again.
    accountLoginButton.setVisibility(View.INVISIBLE);
    progressDialog.show();
    HttpTask.post(url("/account/login"), new AccountLoginResultHandler(this),
        "account", text(accountEdit), "password", text(passwordEdit));
  }
}
