package com.prinofen.shareplatform.model;

/**
 * PrinofenFeedEntity 实体
 */
public class PrinofenFeedEntity {
}
