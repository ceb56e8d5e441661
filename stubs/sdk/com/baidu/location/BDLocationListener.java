// Stand-in for the location SDK (com.baidu.location), written from this app's calls. onReceivePoi
// is never called by the stand-in (no POI search).
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);

    void onReceivePoi(BDLocation location);
}
