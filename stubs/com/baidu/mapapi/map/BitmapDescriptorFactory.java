// A plain stand-in for the Baidu map/location/geocoder SDK (a renderer, a device fix and a web
// service), not served by any registry.
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
