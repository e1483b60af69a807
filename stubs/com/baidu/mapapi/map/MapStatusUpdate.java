// A plain stand-in for the Baidu map/location/geocoder SDK (a renderer, a device fix and a web
// service), not served by any registry.
package com.baidu.mapapi.map;

/**
 * A change of the map status, made by MapStatusUpdateFactory. The stand-in draws no map, so a
 * change has nothing to move.
 */
public class MapStatusUpdate {

    MapStatusUpdate() {
    }
}
