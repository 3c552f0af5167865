package com.baidu.location;

/**
 * Stand-in for the location SDK's fix. LocationClient fills it from the location setting; the
 * setting has no radius, heading or speed, so those read as none.
 */
public class BDLocation {
    /** The type of a network fix, one of the two types the app accepts. */
    static final int TYPE_NETWORK = 161;

    private final double latitude;
    private final double longitude;
    private final String city;
    private final String address;

    BDLocation(double latitude, double longitude, String city, String address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.address = address;
    }

    public int getLocType() {
        return TYPE_NETWORK;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return 0f;
    }

    public String getAddrStr() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public float getDirection() {
        return 0f;
    }

    public boolean hasSpeed() {
        return false;
    }

    public float getSpeed() {
        return 0f;
    }
}
