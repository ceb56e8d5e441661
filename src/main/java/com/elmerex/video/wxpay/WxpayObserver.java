/*
 * Bridges Lua script calls to the WeChat payment SDK. execute dispatches on the action name:
 * "setListen" stores the caller's callback id in a static field, and "pay" builds and sends a
 * PayReq from five string arguments. Outcomes reach Lua later through postToHandler, which posts
 * to a static Handler that forwards the text under the stored callback id. Nothing is delivered
 * until "setListen" has run, and a later "setListen" replaces the earlier id.
 */
package com.elmerex.video.wxpay;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.elmerex.lib.luatojava.base.LuaContent;
import com.elmerex.lib.luatojava.base.LuaResult;
import com.elmerex.video.Util;
import com.elmerex.video.VenusActivity;
import com.elmerex.video.luatojava.LuaManager;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONArray;
import org.json.JSONException;

//提供java端对sdk接口的封装

public class WxpayObserver extends LuaContent{

	//微信开放平台的appId
	public static String appId = "YOUR_WECHAT_APP_ID";
	public Context context = null;	
	private IWXAPI wxApi;
	
	/**
	 * Shared by every instance and by messageHandler; it stays null until "setListen" is called.
	 */
	static String callbackId = null;
	
	public WxpayObserver() {
		Util.Trace("WxpayObserver=====11111111111================");
		// The SDK handle is built from VenusActivity.appActivity, so that field must be set before
		// an instance is constructed.
		context =  VenusActivity.appActivity;
		wxApi = WXAPIFactory.createWXAPI(context, appId);
	}

	
    @Override
    public LuaResult execute (String action, JSONArray args, String callbackId){
    	LuaResult.Status status = LuaResult.Status.OK;
    	LuaResult result = null;
    	
    	Util.Trace("action =" + action);
    	try {
			// For "setListen" and "pay", result stays null and null is returned; only unrecognised
			// actions get an OK result with an empty message.
			if(action.equals("setListen")){
				WxpayObserver.callbackId = callbackId;
			}else if(action.equals("pay")){		
				//微信支付入口点
				sendPayRequest(args.getString(0),args.getString(1),args.getString(2),args.getString(3),args.getString(4));				
			}else{
				result = new LuaResult(status,"");				
			}
			
		} catch (JSONException e) {
			// args.getString throws when any of the five positions 0 to 4 is missing, so a short
			// "pay" argument array ends here.
			result = new LuaResult(LuaResult.Status.JSON_EXCEPTION);
		}
        
        return result;
    }
    @Override
    public boolean isSynchronous (String action){
       // Every action, including "setListen" and "pay", is reported as asynchronous.
       return false;
    }
    
    public void sendPayRequest(final String partnerid,
    				final String prepayid,
    				final String noncestr,
    				final String timeStamp,
    				final String sign) {
	    	Util.Trace("payByJar===partnerid==="+partnerid+"===prepayid=="+prepayid+"===noncestr=="+noncestr+"===timeStamp=="+timeStamp+"===sign=="+sign);
	    	
			PayReq req = new PayReq();
			req.appId = appId;
			req.partnerId =partnerid;
			req.prepayId = prepayid;
			req.nonceStr = noncestr;
			req.timeStamp = timeStamp;
			// Only packageValue is a fixed literal; the other fields pass through unchanged in
			// execute's argument order.
			req.packageValue = "Sign=WXPay";
			req.sign = sign;
			wxApi.sendReq(req);
	}
	

	/*
	 * 将消息回调给lua
	 */
	public static Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Messages posted before "setListen" are dropped, and msg.what is never read.
			if(callbackId != null){

				LuaResult result = new LuaResult(LuaResult.Status.OK,(String)msg.obj);
				LuaManager.getInstance().nativeAsyncRet(callbackId, result.toCallbackString());
			}
    	}
	};

	/**
	 * java通知lua
	 * @param content
	 * @param what
	 */
	static public void postToHandler(String content,int what) {
		// messageHandler was created with no Looper argument, so it runs handleMessage on the
		// thread that first loaded this class.
		Message msg = messageHandler.obtainMessage();
		msg.what  = what;
		msg.obj = content;
		messageHandler.sendMessage(msg);
	}
	
	
}
