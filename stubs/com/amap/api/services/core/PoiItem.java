// Stand-in for AMap search's com.amap.api.services.core.PoiItem (place search stand-in): one place as the
// replacement server describes it. The province and city codes are the region codes of the place's
// 6-digit adCode (330106 -> 330000, 330100); the details the server does not keep are empty.
package com.amap.api.services.core;

public class PoiItem {
    private final String title;
    private final String snippet;
    private final LatLonPoint latLonPoint;
    private final String provinceName;
    private final String cityName;
    private final String adName;
    private final String adCode;

    public PoiItem(String title, String snippet, LatLonPoint latLonPoint, String provinceName, String cityName,
                   String adName, String adCode) {
        this.title = title;
        this.snippet = snippet;
        this.latLonPoint = latLonPoint;
        this.provinceName = provinceName;
        this.cityName = cityName;
        this.adName = adName;
        this.adCode = adCode;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getProvinceCode() {
        return adCode.substring(0, 2) + "0000";
    }

    public String getCityName() {
        return cityName;
    }

    public String getCityCode() {
        return adCode.substring(0, 4) + "00";
    }

    public String getAdName() {
        return adName;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getBusinessArea() {
        return "";
    }

    public String getTypeDes() {
        return "";
    }

    public String getWebsite() {
        return "";
    }

    public String getShopID() {
        return "";
    }

    public String getParkingType() {
        return "";
    }

    public String getDirection() {
        return "";
    }

    public String getPoiId() {
        return "";
    }
}
