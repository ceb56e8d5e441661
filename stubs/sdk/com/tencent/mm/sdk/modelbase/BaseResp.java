// Stand-in for the WeChat SDK (com.tencent.mm.sdk.modelbase), written from this app's calls: an
// answer (errCode 0 = done, -2 = user cancelled / unpaid).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;
    public String errStr;

    public abstract int getType();
}
