/*
 * Binds TaskHandler to OrderQueryResponse; subclasses implement parseResponse plus the success,
 * failure and timeout callbacks.
 */
package com.prinofen.shareplatform.json.handle;

import com.prinofen.shareplatform.json.response.OrderQueryResponse;

/**
 * 平台订单查询异步任务句柄
 */
public abstract class PlatformOrderQueryTaskHandler extends
		TaskHandler<OrderQueryResponse> {
	private static final String TAG = PlatformOrderQueryTaskHandler.class
			.getSimpleName();
}
