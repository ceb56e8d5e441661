/*
 * Receives the account-login reply as a string, stores the raw body, parses the token fields and
 * the buddy array, and saves them through LocalLogin. It then reports success to
 * LoginFuncEntry.callback and closes the screen. A timeout, a transport failure or an unparseable
 * reply each dismisses the progress dialog and shows a toast; only onFailure also calls
 * onLoginFailure.
 */
package com.prinofen.shareplatform.func.login;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.prinofen.shareplatform.json.handle.PrinofenPublicAccountHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号登录接口异步的处理器
 */
final class AccountLoginResultHandler extends PrinofenPublicAccountHandler {
  private LocalLogin localLogin;
  
  AccountLoginResultHandler(LocalLogin localLogin) {
    this.localLogin = localLogin;
  }

  @Override
  public final void onTimeout() {
    this.localLogin.progressDialog.dismiss();
    // 联接服务器超时
    this.localLogin.showToast(this.localLogin, "连接服务器超时", Toast.LENGTH_LONG);
  }

  @Override
  public final void onSuccess(Object response) {
    // PrinofenPublicAccountHandler.parseResponse hands back the body string unchanged, so the
    // value here is that string.
    String result = (String) response;
    localLogin.accountLoginButton.setVisibility(View.VISIBLE);
    // The raw body is saved before parsing, so it is stored even when parsing then fails.
    localLogin.saveLoginData(localLogin, result);
   
    Log.i(LocalLogin.class.getSimpleName(), "account login response received"); // 账号登录接口连接正常
    // 对接口返回的数据进行解析
    try {
      // Any missing key among expires_in, refresh_token, access_token, cookie or buddy throws
      // JSONException and skips the rest; refresh_token's value is discarded, but its absence
      // still aborts.
      JSONObject json = new JSONObject(result);
      // 获取登录到期时间
      int expiresIn = json.getInt("expires_in");
      // 获取刷新TOKEN
      json.getString("refresh_token");
      // 获取TOKEN
      String accessToken = json.getString("access_token");
      // 获取全局COOKIE
      String cookie = json.getString("cookie");
      // 保存 access_token 和 cookie
      this.localLogin.saveToken(this.localLogin, "FX", accessToken, cookie, expiresIn);
      // 获取 返回 buddy
      JSONArray buddies = json.getJSONArray("buddy");
      // 保存登录接口返回的用户数据
      this.localLogin.saveLoginData(this.localLogin, buddies.toString());
      // 登录成功
      this.localLogin.progressDialog.dismiss();
      this.localLogin.showToast(this.localLogin, "登录成功", Toast.LENGTH_LONG);
      // 设置登录结果的 access_token
      this.localLogin.loginResult.accessToken = accessToken;
      // 登陆、退出等事件回调的入口类
      LoginFuncEntry.callback.onLoginSuccess(this.localLogin.loginResult);
      this.localLogin.finish();
      // 登录失败
    } catch (JSONException e) {
      this.localLogin.progressDialog.dismiss();
      this.localLogin.showToast(this.localLogin, "账号或密码错误", Toast.LENGTH_LONG);
      System.out.println("Json parse error");
    }
  }

  @Override
  public final void onFailure() {
    this.localLogin.progressDialog.dismiss();
    // The account login button is made visible here and in onSuccess, but not in onTimeout.
    this.localLogin.accountLoginButton.setVisibility(View.VISIBLE);
    // 连接服务器失败
    this.localLogin.showToast(this.localLogin, "连接服务器失败", Toast.LENGTH_LONG);
    // 登陆、退出等事件回调的入口类
    LoginFuncEntry.callback.onLoginFailure("error");
  }
}
