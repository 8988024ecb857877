// Stand-in for AMap location's com.amap.api.location.AMapLocation (the AMap location SDK needs a device
// and AMap's servers, so a device stand-in is used): one position fix with its address parts and error.
package com.amap.api.location;

public class AMapLocation {
    private final String provider;
    private double latitude;
    private double longitude;
    String province;
    String city;
    String district;
    String aoiName;
    int errorCode;
    String errorInfo;
    String locationDetail;

    public AMapLocation(String provider) {
        this.provider = provider;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAoiName() {
        return aoiName;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getLocationDetail() {
        return locationDetail;
    }
}
