// Stand-in for AMap 3D map's com.amap.api.maps.UiSettings (renderer stand-in): there are no map controls.
package com.amap.api.maps;

public class UiSettings {
    public void setZoomPosition(int position) {
    }
}
