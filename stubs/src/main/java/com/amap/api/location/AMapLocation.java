// Stand-in for the AMap location SDK: one location fix (an android.location.Location plus the SDK's
// error code, address, source type and GPS quality). The host side builds one and feeds it with
// AMapLocationClient.feedLocation.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    public static final int LOCATION_SUCCESS = 0;
    // Source types (none is 2: the app reads 2 as a cached fix of its own).
    public static final int LOCATION_TYPE_GPS = 1;
    public static final int LOCATION_TYPE_WIFI = 3;
    public static final int LOCATION_TYPE_CELL = 4;
    public static final int LOCATION_TYPE_OFFLINE = 5;
    public static final int LOCATION_TYPE_LAST_LOCATION_CACHE = 6;

    private int errorCode = LOCATION_SUCCESS;
    private String errorInfo = "success";
    private String address;
    private int locationType;
    private int gpsAccuracyStatus = -1;

    public AMapLocation(String provider) {
        super(provider);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getLocationType() {
        return locationType;
    }

    public void setLocationType(int locationType) {
        this.locationType = locationType;
    }

    /** -1 unknown, 0 weak, 1 strong. */
    public int getGpsAccuracyStatus() {
        return gpsAccuracyStatus;
    }

    public void setGpsAccuracyStatus(int gpsAccuracyStatus) {
        this.gpsAccuracyStatus = gpsAccuracyStatus;
    }
}
