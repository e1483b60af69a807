// A plain stand-in for the Baidu map/location/geocoder SDK (a renderer, a device fix and a web
// service), not served by any registry.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

/**
 * The point found for an address; the location is null when the address was not found.
 */
public class GeoCodeResult {

    private final String address;
    private final LatLng location;

    GeoCodeResult(String address, LatLng location) {
        this.address = address;
        this.location = location;
    }

    /**
     * The address that was looked up.
     */
    public String getAddress() {
        return address;
    }

    public LatLng getLocation() {
        return location;
    }
}
