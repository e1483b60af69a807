// A plain stand-in for the Baidu map/location/geocoder SDK (a renderer, a device fix and a web
// service), not served by any registry.
package com.baidu.mapapi.map;

/**
 * A named place on the map. The stand-in map shows no places, so none is ever tapped.
 */
public class MapPoi {
}
