package com.prinofen.shareplatform.json.response;

/**
 * 订单查询返回内容
 */
public class OrderQueryResponse {
}
