package com.prinofen.shareplatform.model;

/**
 * UserInfo 实体
 */
public class UserInfo {
}
