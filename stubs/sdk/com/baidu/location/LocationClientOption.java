// Stand-in for the location SDK (com.baidu.location), written from this app's calls. Only the GPS
// choice matters; coordinate type, cache, address type and priority are accepted and not used
// (positions stay as Android gives them and the address is always looked up).
package com.baidu.location;

public class LocationClientOption {
    boolean openGps;

    public void setCoorType(String coorType) {}

    public void disableCache(boolean disable) {}

    public void setAddrType(String addrType) {}

    public void setOpenGps(boolean openGps) { this.openGps = openGps; }

    public void setPriority(int priority) {}
}
