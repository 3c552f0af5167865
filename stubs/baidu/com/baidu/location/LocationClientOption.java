package com.baidu.location;

/**
 * Stand-in for the location SDK's request options: the scan span (ms between fixes, 0 = one fix)
 * and whether fixes carry the address and city. Mode and coordinate type are kept as given; the
 * stand-in has one source and one coordinate system.
 */
public class LocationClientOption {
    public enum LocationMode {
        Hight_Accuracy, Battery_Saving
    }

    int scanSpan = 0;
    boolean needAddress = false;
    LocationMode mode = LocationMode.Hight_Accuracy;
    String coorType;

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setLocationMode(LocationMode mode) {
        this.mode = mode;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }
}
