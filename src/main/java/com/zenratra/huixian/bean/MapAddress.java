/*
 * Address candidate picked on a map: a display title, a detail line, coordinates, and province,
 * city and district selections that are filled in separately.
 */
package com.zenratra.huixian.bean;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

public class MapAddress {
    public String name;
    public String name2;
    public LatLonPoint point;

    private String province;
    public AddressSel sheng;
    public AddressSel shi;
    public AddressSel qu;

    public MapAddress(String name, String name2, LatLonPoint point) {
        this.name = name;
        this.name2 = name2;
        this.point = point;
    }

    public MapAddress(PoiItem item){
        // The detail line joins city, area, business area and snippet with no separators; a null
        // part appears as the text null.
        String name2 = item.getCityName()+item.getAdName()+item.getBusinessArea()+ item.getSnippet();
        this.name = item.getTitle();
        this.name2 = name2;
        this.point = item.getLatLonPoint();
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    /**
     * point must be set; the coordinate is returned in Double's default string form.
     */
    public String getLongitude() {
        return String.valueOf(point.getLongitude());
    }

    public String getLatitude() {
        return String.valueOf(point.getLatitude());
    }
}
