package com.prinofen.shareplatform.model;

/**
 * PrinofenContactEntity 实体
 */
public class PrinofenContactEntity {
}
