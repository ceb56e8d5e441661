package com.prinofen.shareplatform.json.handle;

/**
 * 异步回调处理器
 */
public abstract class TaskHandler<T> {
	// 异步回调接口 解析数据
	public abstract T parseResponse(String prinofenResponseMessage);
	// 异步回调接口，请求服务器成功
	public abstract void onSuccess(T message);
	// 异步回调接口，请求服务器失败
	public abstract void onFailure();
	// 异步回调接口，请求服务器超时
	public abstract void onTimeout();
}
