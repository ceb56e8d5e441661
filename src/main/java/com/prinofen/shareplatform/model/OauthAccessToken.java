package com.prinofen.shareplatform.model;

/**
 * OauthAccessToken 实体
 */
public class OauthAccessToken {
}
