// A plain stand-in for the Baidu map/location/geocoder SDK (a renderer, a device fix and a web
// service), not served by any registry.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Where the map looks: its centre and zoom level (3 to 21).
 */
public class MapStatus {

    public final LatLng target;
    public final float zoom;

    MapStatus(LatLng target, float zoom) {
        this.target = target;
        this.zoom = Math.max(3f, Math.min(21f, zoom));
    }

    public static class Builder {
        private LatLng target;
        private float zoom = 12f;

        /**
         * Left unset, the centre stays where the map already looks.
         */
        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public MapStatus build() {
            return new MapStatus(target, zoom);
        }
    }
}
