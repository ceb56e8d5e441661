package com.elmerex.activity.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.elmerex.video.Util;
import com.elmerex.video.wxpay.WxpayObserver;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat calls the app back here with the pay answer; its error code reaches the Lua listener
 * set with Wxpay.setListen.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, WxpayObserver.appId);
		api.handleIntent(getIntent(), this);
		finish();
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Util.Trace("WXPayEntryActivity onResp errCode=" + resp.errCode);
		WxpayObserver.postToHandler(String.valueOf(resp.errCode), resp.getType());
	}
}
