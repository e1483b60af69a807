// A plain stand-in for the Baidu map/location/geocoder SDK (a renderer, a device fix and a web
// service), not served by any registry.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Where the map looks: its centre and zoom level. The stand-in draws no map, so it keeps neither.
 */
public class MapStatus {

    MapStatus() {
    }

    public static class Builder {

        public Builder target(LatLng target) {
            return this;
        }

        public Builder zoom(float zoom) {
            return this;
        }

        public MapStatus build() {
            return new MapStatus();
        }
    }
}
