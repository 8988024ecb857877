// Stand-in for AMap 3D map's com.amap.api.maps.model.LatLngBounds (renderer stand-in): the points an
// area must hold.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public class LatLngBounds {
    private final List<LatLng> points;

    LatLngBounds(List<LatLng> points) {
        this.points = points;
    }

    public static class Builder {
        private final List<LatLng> points = new ArrayList<>();

        public Builder include(LatLng point) {
            points.add(point);
            return this;
        }

        public LatLngBounds build() {
            return new LatLngBounds(new ArrayList<>(points));
        }
    }
}
