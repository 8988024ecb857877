// Stand-in for AMap 3D map's com.amap.api.maps.model.Marker (renderer stand-in): a marker put on the map.
package com.amap.api.maps.model;

public class Marker {
    private final MarkerOptions options;

    public Marker(MarkerOptions options) {
        this.options = options;
    }
}
