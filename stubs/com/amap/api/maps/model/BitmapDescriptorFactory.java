// Stand-in for AMap 3D map's com.amap.api.maps.model.BitmapDescriptorFactory (renderer stand-in).
package com.amap.api.maps.model;

public class BitmapDescriptorFactory {
    public static final float HUE_AZURE = 210.0f;

    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor(hue);
    }
}
