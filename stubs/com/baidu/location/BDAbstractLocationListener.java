// A plain stand-in for the Baidu map/location/geocoder SDK (a renderer, a device fix and a web
// service), not served by any registry.
package com.baidu.location;

public abstract class BDAbstractLocationListener {

    public abstract void onReceiveLocation(BDLocation location);
}
