package com.prinofen.shareplatform.model;

/**
 * GroupEntity 实体
 */
public class GroupEntity {
}
