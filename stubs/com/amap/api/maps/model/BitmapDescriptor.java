// Stand-in for AMap 3D map's com.amap.api.maps.model.BitmapDescriptor (renderer stand-in): a marker icon,
// here only its hue.
package com.amap.api.maps.model;

public class BitmapDescriptor {
    final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }
}
