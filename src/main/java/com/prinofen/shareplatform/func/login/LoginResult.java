/*
 * Carries a login outcome to the callback, with the access token as its only field.
 */
package com.prinofen.shareplatform.func.login;

/**
 * 登录结果
 */
public class LoginResult {
  public String accessToken;
}
