package com.prinofen.shareplatform.model;

/**
 * PrinofenGroupFriendsEntity 实体
 */
public class PrinofenGroupFriendsEntity {
}
