// A plain stand-in for the Baidu map/location/geocoder SDK (a renderer, a device fix and a web
// service), not served by any registry.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private static Context appContext;

    /**
     * Must run before any map view is built; the stand-in only keeps the application context.
     */
    public static void initialize(Context context) {
        appContext = context.getApplicationContext();
    }
}
