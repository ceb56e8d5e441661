// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi), written from this app's calls. Billing
// is not rebuilt: a PayReq is answered "not paid" (errCode -2, "unpaid") by starting the app's
// <package>.wxapi.WXPayEntryActivity with the answer in extras; handleIntent reads it back into a
// PayResp. A test may set the next answer once with setNextPayAnswer.
package com.tencent.mm.sdk.openapi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public final class WXAPIFactory {
    public static final String EXTRA_TYPE = "_wxapi_command_type";
    public static final String EXTRA_ERRCODE = "_wxapi_baseresp_errcode";
    public static final String EXTRA_ERRSTR = "_wxapi_baseresp_errstr";
    public static final String EXTRA_PREPAYID = "_wxapi_payresp_prepayid";
    private static final int UNPAID = -2;
    private static int nextErrCode = UNPAID;
    private static String nextErrStr = "unpaid";

    private WXAPIFactory() {}

    /** Test hook: the answer to the next pay request only; later ones are "unpaid" again. */
    public static synchronized void setNextPayAnswer(int errCode, String errStr) {
        nextErrCode = errCode;
        nextErrStr = errStr;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean sendReq(BaseReq req) {
                if (!(req instanceof PayReq)) return false;
                String prepayId = ((PayReq) req).prepayId;
                if (prepayId == null || prepayId.isEmpty()) return false;
                String pkg = context.getPackageName();
                synchronized (WXAPIFactory.class) {
                    try {
                        context.startActivity(new Intent().setClassName(pkg, pkg + ".wxapi.WXPayEntryActivity")
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                .putExtra(EXTRA_TYPE, PayResp.TYPE)
                                .putExtra(EXTRA_ERRCODE, nextErrCode)
                                .putExtra(EXTRA_ERRSTR, nextErrStr)
                                .putExtra(EXTRA_PREPAYID, prepayId));
                    } catch (ActivityNotFoundException e) {
                        return false;
                    }
                    nextErrCode = UNPAID;
                    nextErrStr = "unpaid";
                }
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || intent.getIntExtra(EXTRA_TYPE, 0) != PayResp.TYPE) return false;
                PayResp resp = new PayResp();
                resp.errCode = intent.getIntExtra(EXTRA_ERRCODE, UNPAID);
                resp.errStr = intent.getStringExtra(EXTRA_ERRSTR);
                resp.prepayId = intent.getStringExtra(EXTRA_PREPAYID);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
