// Stand-in for the location SDK (com.baidu.location), written from this app's calls: a located
// position (as Android reports it, not converted) with its city and province, null when unknown.
package com.baidu.location;

public class BDLocation {
    private final double latitude, longitude;
    private final String city, province;

    BDLocation(double latitude, double longitude, String city, String province) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.province = province;
    }

    public double getLatitude() { return latitude; }

    public double getLongitude() { return longitude; }

    public String getCity() { return city; }

    public String getProvince() { return province; }
}
