/*
 * Public-field holder for a position and its place names; time is a boxed Long, so it may be null.
 */
package com.welmero.ualbum.thrid.vo;

public class LocationInfo {
    public double latitude;
    public double longitude;
    public String accuracy;
    public String locationType;
    public String address;
    public Long time;
    public String country;
    public String province;
    public String city;
}
