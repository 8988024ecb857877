/*
 * Site record for a supplier location, with a distance in kilometres that getDistance formats.
 */
package com.zenratra.huixian.ui.goods.home.bean;

public class Cang {

    public String siteImg;
    public String siteName;
    public String address;
    public double distance;
    public int supplierId;

    /**
     * Below one kilometre it shows whole metres, so 0.35 gives 350m; otherwise it shows the raw
     * value, so 1.2 gives 1.2km.
     */
    public String getDistance() {
        double meters = distance * 1000;

        if (meters < 1000) {
            return (int) meters + "m";
        } else {
            return distance + "km";
        }

    }

}
