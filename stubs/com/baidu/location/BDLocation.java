// A plain stand-in for the Baidu map/location/geocoder SDK (a renderer, a device fix and a web
// service), not served by any registry.
package com.baidu.location;

/**
 * One location fix.
 */
public class BDLocation {

    private final double latitude;
    private final double longitude;
    private final float radius;

    BDLocation(double latitude, double longitude, float radius) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * The accuracy of the fix, in metres.
     */
    public float getRadius() {
        return radius;
    }

    /**
     * The heading of the device, in degrees; a fix from a fixed position has none, so 0.
     */
    public float getDirection() {
        return 0f;
    }
}
