package com.prinofen.shareplatform.func.login;

import android.util.Log;
import android.widget.Toast;

import com.prinofen.shareplatform.json.handle.PrinofenPublicAccountHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 短信验证码异步句柄
 */
final class SmsCodeHandler extends PrinofenPublicAccountHandler {
  private LocalLogin localLogin;

  SmsCodeHandler(LocalLogin localLogin) {
    this.localLogin = localLogin;
  }

  @Override
  public final void onTimeout() {
    // Every callback here dismisses progressDialog.
    this.localLogin.progressDialog.dismiss();
    this.localLogin.showToast(this.localLogin, "连接服务器超时", Toast.LENGTH_LONG);
  }

  @Override
  public final void onSuccess(Object response) {
    // The cast holds because PrinofenPublicAccountHandler.parseResponse passes the body through as a
    // String.
    String result = (String) response;
    Log.i(LocalLogin.class.getSimpleName(), result); // 短信验证码接口连接正常
    // 对接口返回的数据进行解析
    try {
      // "pass" and "info" must both be present. Only "pass":"True" starts the countdown; a missing
      // key or a non-JSON body is shown as a failed connection.
      JSONObject json = new JSONObject(result);
      // 获取 返回的值是否正常
      String pass = json.getString("pass");
      // 获取 返回错误值
      json.getInt("info");
      // 判断验证码发送是否成功
      if ("True".equals(pass)) {
        // 用于控制短信验证按钮的再次可点击时间
        this.localLogin.codeTimer.start();
        // 短信验证码发送成功，并提示
        this.localLogin.progressDialog.dismiss();
        this.localLogin.showToast(this.localLogin, "验证码 已发送", Toast.LENGTH_LONG);
      } else {
        this.localLogin.progressDialog.dismiss();
        this.localLogin.showToast(this.localLogin, "验证码发送失败", Toast.LENGTH_LONG);
      }
    } catch (JSONException e) {
      this.localLogin.progressDialog.dismiss();
      this.localLogin.showToast(this.localLogin, "连接服务器失败", Toast.LENGTH_LONG);
      System.out.println("连接服务器失败");
    }
  }

  @Override
  public final void onFailure() {
    this.localLogin.progressDialog.dismiss();
    this.localLogin.showToast(this.localLogin, "连接服务器失败", Toast.LENGTH_LONG);
  }
}
