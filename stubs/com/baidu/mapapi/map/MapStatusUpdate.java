// A plain stand-in for the Baidu map/location/geocoder SDK (a renderer, a device fix and a web
// service), not served by any registry.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

/**
 * A change of the map status, made by MapStatusUpdateFactory.
 */
public class MapStatusUpdate {

    private final MapStatus status;
    private final LatLngBounds bounds;
    private final Float zoomTo;
    private final float zoomBy;

    MapStatusUpdate(MapStatus status, LatLngBounds bounds, Float zoomTo, float zoomBy) {
        this.status = status;
        this.bounds = bounds;
        this.zoomTo = zoomTo;
        this.zoomBy = zoomBy;
    }

    /**
     * The status after this change, for a map of width x height pixels.
     */
    MapStatus applyTo(MapStatus current, int width, int height) {
        if (status != null) {
            return new MapStatus(status.target != null ? status.target : current.target, status.zoom);
        }
        if (bounds != null) {
            LatLng center = new LatLng((bounds.northeast.latitude + bounds.southwest.latitude) / 2,
                    (bounds.northeast.longitude + bounds.southwest.longitude) / 2);
            return new MapStatus(center, fitZoom(current.zoom, width, height));
        }
        if (zoomTo != null) {
            return new MapStatus(current.target, zoomTo);
        }
        return new MapStatus(current.target, current.zoom + zoomBy);
    }

    /**
     * The largest zoom at which the bounds fit the map; at zoom z the world is 256 * 2^z pixels
     * wide (Web Mercator). The zoom stays as it is while the map has no size or the bounds hold
     * one point.
     */
    private float fitZoom(float currentZoom, int width, int height) {
        double spanX = (bounds.northeast.longitude - bounds.southwest.longitude) / 360;
        double spanY = (mercatorY(bounds.northeast.latitude) - mercatorY(bounds.southwest.latitude))
                / (2 * Math.PI);
        if (width <= 0 || height <= 0 || (spanX <= 0 && spanY <= 0)) {
            return currentZoom;
        }
        double zoomX = spanX > 0 ? log2(width / (256 * spanX)) : Double.MAX_VALUE;
        double zoomY = spanY > 0 ? log2(height / (256 * spanY)) : Double.MAX_VALUE;
        return (float) Math.min(zoomX, zoomY);
    }

    private static double mercatorY(double latitude) {
        double radians = Math.toRadians(latitude);
        return Math.log(Math.tan(Math.PI / 4 + radians / 2));
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}
