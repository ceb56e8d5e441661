// Stand-in for the location SDK (com.baidu.location), written from this app's calls: a located
// place's city and province, null when unknown.
package com.baidu.location;

public class BDLocation {
    private final String city, province;

    BDLocation(String city, String province) {
        this.city = city;
        this.province = province;
    }

    public String getCity() { return city; }

    public String getProvince() { return province; }
}
