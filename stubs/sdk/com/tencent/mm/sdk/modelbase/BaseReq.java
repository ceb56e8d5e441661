// Stand-in for the WeChat SDK (com.tencent.mm.sdk.modelbase), written from this app's calls: a request.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public abstract int getType();
}
