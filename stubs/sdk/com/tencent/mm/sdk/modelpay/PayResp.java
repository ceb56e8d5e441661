// Stand-in for the WeChat SDK (com.tencent.mm.sdk.modelpay), written from this app's calls: a pay answer.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
    /** The pay command type, shared by PayReq and PayResp. */
    public static final int TYPE = 5;
    public String prepayId;

    @Override
    public int getType() { return TYPE; }
}
